/*
 * Runs a delayed UI step chosen by mode, and the type of target depends on that mode.
 */
package com.briteto.ebook;

import android.view.View;

/**
 * Runnables that show a page's progress bar or a progress dialog
 */
public final class ViewRunnable implements Runnable {
    public final Object target;
    public final int mode;

    public ViewRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The bar may already be gone when this runs, because unbind clears the field, so
                // null is skipped.
                View view = ((PageRenderCallback) this.target).pageView.progressBar;
                if (view != null) view.setVisibility(View.VISIBLE);
                return;
            default:
                // Other modes show the PaletteClickListener's dialog with its progress, unless
                // that dialog was cancelled first.
                PaletteClickListener third = (PaletteClickListener) this.target;
                FragmentCallback fragmentCallback = third.dialog;
                if (!fragmentCallback.cancelled) {
                    fragmentCallback.show();
                    fragmentCallback.setProgress(third.progress);
                    return;
                }
                return;
        }
    }
}
