package app.pdf.home;

import app.callback.Callback2;

/**
 * Passes the host fragment and the result callback to the crop screen as one object.
 */
public final class CallbackHolder {

    public final WatermarkBaseFragment fragment;
    public final Callback2 callback;

    public CallbackHolder(WatermarkBaseFragment fragment, Callback2 callback) {
        this.fragment = fragment;
        this.callback = callback;
    }
}
