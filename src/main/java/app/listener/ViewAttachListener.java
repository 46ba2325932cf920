package app.listener;

import android.view.View;

import ui.popup.PopupManager;

/**
 * Attach-state listener of a PopupManager's host view: when the host leaves its window, every
 * active and pending sheet is cancelled.
 */
public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final Object target;
    public final int kind;

    public ViewAttachListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        ((PopupManager) target).cancelAll();
    }
}
