/*
 * Lets an owner be told to skip the next app-open ad.
 */
package com.sysafen.ezteditor.core.common;

public interface AppOpenSuppressionOwner {
    void suppressNextAppOpen();
}
