/*
 * Gives Listener implementations an empty onChange, so a subclass must supply only the two notify
 * methods.
 */
package app.callback;

import com.bykv.vk.openvk.ra.ra.ra.ztx.c_2;

public abstract class BaseListener implements Listener {
    @Override
    public void onChange(c_2 source, int code) {
    }
}
