package app.tasks;

import androidx.activity.OnBackPressedCallback;

import app.filelist.OverlayPanel;

/**
 * Back-press callback of an OverlayPanel. It starts disabled; the panel enables it while shown,
 * so a back press closes the panel instead of the screen.
 */
public final class OverlayBackCallback extends OnBackPressedCallback {
    public final OverlayPanel panel;

    public OverlayBackCallback(OverlayPanel panel) {
        super(false);
        this.panel = panel;
    }

    @Override
    public void handleOnBackPressed() {
        panel.hide();
    }
}
