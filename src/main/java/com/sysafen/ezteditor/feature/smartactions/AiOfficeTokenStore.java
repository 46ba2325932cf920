/*
 * Holds one token string that callers can read, replace with write, or clear.
 */
package com.sysafen.ezteditor.feature.smartactions;

public interface AiOfficeTokenStore {
    void clear();

    String read();

    void write(String token);
}
