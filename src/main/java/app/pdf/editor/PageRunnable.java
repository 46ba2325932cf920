package app.pdf.editor;

import android.view.View;

/**
 * Deferred work of a page view: kind 0 runs the render and patch that scheduleRender queued, kind 1
 * shows the loading spinner once the page has taken longer than the delay, kind 9 marks the stamp
 * colour sheet closed.
 */
public final class PageRunnable implements Runnable {
    public final PdfPageView view;
    public final int kind;

    public PageRunnable(PdfPageView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        PdfPageView page = view;
        if (kind == 9) {
            PdfPageView.hideStampColorSheet(page);
            return;
        }
        if (kind == 1) {
            if (page.progressBar != null) {
                page.progressBar.setVisibility(View.VISIBLE);
            }
            return;
        }
        page.renderQueued = false;
        if (page.renderingSuspended) {
            return;
        }
        if (page.pendingRender) {
            page.pendingRender = false;
            page.reload(null);
        }
        if (page.pendingPatch) {
            page.pendingPatch = false;
            page.updatePatch();
        }
    }
}
