/*
 * Callback contract of three methods, each taking a source object and an integer code; one also
 * carries a message.
 */
package app.callback;

import com.bykv.vk.openvk.ra.ra.ra.ztx.c_2;

public interface Listener {
    void onChange(c_2 source, int code);

    void notifyState(c_2 source, int code);

    void notifyStateWithMessage(c_2 source, int code, String message);
}
