package callback;

import app.model.DocumentModeController;
import app.sheet.DismissListener;
import app.sheet.DismissReason;

/**
 * Dismiss listener of a sheet that the mode controller opened, chosen by kind: 5 the inspector
 * popup (snapshotView, primaryWorkflow), 6 the layers popup (layersView, secondaryWorkflow), 7 the
 * view options panel (propertyPanel, activeWorkflow). Once the sheet is gone the controller drops
 * it, so the next tap builds a new one, and the chrome is redrawn. A newer panel that already
 * replaced this one is left alone.
 */
public final class PanelCallback implements DismissListener {
    public final Object controller;
    public final Object panel;
    public final int kind;

    public PanelCallback(Object controller, Object panel, int kind) {
        this.controller = controller;
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onDismissed(DismissReason reason) {
        DocumentModeController c = (DocumentModeController) controller;
        switch (kind) {
            case 5:
                if (c.snapshotView == panel) {
                    c.snapshotView = null;
                    c.primaryWorkflow = null;
                    c.refreshChrome();
                }
                return;
            case 6:
                if (c.layersView == panel) {
                    c.layersView = null;
                    c.secondaryWorkflow = null;
                    c.refreshChrome();
                }
                return;
            case 7:
                if (c.propertyPanel == panel) {
                    c.propertyPanel = null;
                    c.activeWorkflow = null;
                    c.refreshChrome();
                }
                return;
        }
    }
}
