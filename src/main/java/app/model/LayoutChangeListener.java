package app.model;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the edit mode's popups placed when the overlay container is laid out again: kind 0 the
 * inspector (primary workflow), kind 1 the layers panel (secondary workflow).
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final DocumentModeController controller;
    public final int kind;

    public LayoutChangeListener(DocumentModeController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if (kind == 0) {
            controller.layoutPrimaryWorkflow((ViewGroup) v);
        } else {
            controller.layoutSecondaryWorkflow((ViewGroup) v);
        }
    }
}
