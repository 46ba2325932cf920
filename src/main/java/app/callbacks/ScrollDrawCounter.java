/*
 * Counts draws: each time the observed view tree draws, it adds one to the handle's retryCount,
 * and both kinds do the same. AppHandleCallback.openFileFinish registers it with kind 0 for a Word
 * view and kind 1 for a Presentation.
 */
package app.callbacks;

import android.view.ViewTreeObserver;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;

public final class ScrollDrawCounter implements ViewTreeObserver.OnDrawListener {
    public final int kind;
    public final AppActivityHandle handle;

    public ScrollDrawCounter(AppActivityHandle appActivityHandle, int kind) {
        this.kind = kind;
        this.handle = appActivityHandle;
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        switch (this.kind) {
            case 0:
                this.handle.retryCount++;
                return;
            default:
                this.handle.retryCount++;
                return;
        }
    }
}
