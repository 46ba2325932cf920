package app.model;

import android.view.ViewGroup;

/**
 * Sizes a workflow sheet once its overlay has been laid out: kind 0 the primary, kind 1 the
 * secondary.
 */
public final class DeferredLayout implements Runnable {
    public final DocumentModeController controller;
    public final ViewGroup overlay;
    public final int kind;

    public DeferredLayout(DocumentModeController controller, ViewGroup overlay, int kind) {
        this.controller = controller;
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            controller.layoutPrimaryWorkflow(overlay);
        } else {
            controller.layoutSecondaryWorkflow(overlay);
        }
    }
}
