/*
 * A callback with a single no-argument method, onComplete, that returns nothing.
 */
package com.bytedance.sdk.openadsdk.audio;

public interface ActionCallback {

    void onComplete();

}
