/*
 * Posts one of four view tasks. Kinds 0 to 2 cast the held view to DocumentView, and any other
 * kind casts it to DocumentThumbnailStrip.
 */
package com.sysafen.ezteditor.feature.editor;

import android.view.View;

/** Posted view task that dispatches on {@code kind}. */
public final class ViewRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewRunnable(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        // The cast is checked only when run executes, so a view of the wrong class for its kind
        // throws ClassCastException then, not at construction.
        switch (kind) {
            case 0:
                DocumentView.invalidateView((DocumentView) this.view);
                break;
            case 1:
                DocumentView.ensureCaretVisibleIfIdle((DocumentView) this.view);
                break;
            case 2:
                DocumentView.releaseHistoryFrameLater((DocumentView) this.view);
                break;
            default:
                DocumentThumbnailStrip.revealSelectionLater((DocumentThumbnailStrip) this.view);
                break;
        }
    }
}
