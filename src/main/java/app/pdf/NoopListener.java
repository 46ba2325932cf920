/*
 * Stateless InsetsCallback whose show and hide events do nothing; the shared INSTANCE fits
 * wherever a callback is required.
 */
package app.pdf;

import ui.insets.InsetsCallback;

public final class NoopListener implements InsetsCallback {

    @Override
    public final void onShow() {
    }

    public static final NoopListener INSTANCE = new NoopListener();

    @Override
    public final void onHide() {
    }
}
