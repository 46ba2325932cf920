package app.model;

import app.sheet.DismissListener;
import app.sheet.DismissReason;
import outline.OutlineListener;
import outline.OutlinePanel;

/**
 * Ties an outline panel to the mode controller that opened it. Row taps navigate only while the
 * panel is still the controller's formOverlay; once its sheet is dismissed it no longer is.
 */
public final class PresenterRef implements OutlineListener, DismissListener {
    public final DocumentModeController controller;
    public final OutlinePanel panel;

    public PresenterRef(DocumentModeController controller, OutlinePanel panel) {
        this.controller = controller;
        this.panel = panel;
    }

    @Override
    public void onDismissed(DismissReason reason) {
        // A newer panel may already have replaced this one; its state is left alone.
        if (controller.formOverlay == panel) {
            controller.formOverlay = null;
            controller.pendingWorkflow = null;
            controller.refreshChrome();
        }
    }
}
