/*
 * Bundles the watermark fragment and its result callback so they travel together into the crop
 * screen.
 */
package app.pdf.home;

import app.callback.ValueListener;

public final class CallbackHolder {

    public final WatermarkBaseFragment fragment;
    public final ValueListener callback;

    public CallbackHolder(WatermarkBaseFragment fragment, ValueListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }
}
