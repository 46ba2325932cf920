/*
 * Completes a quick preview render of a PdfPageView page and then starts the full-page render.
 * refresh blanks the page and shows the progress bar. bind clears the view's renderTask if it is
 * this task and schedules another render. unbind drops any result for a page or sequence the view
 * has left. Otherwise it installs a successful preview at its scaled size and then calls
 * renderFullPage with the parameters this task carries.
 */
package app.pdf.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;

import async.CallbackTask;

public final class PagePreviewTask extends CallbackTask {

    public final PdfPageView pdfView;
    public final int pageIndex;
    public final long docVersion;
    public final Bitmap fullSize;
    public final int scaledWidth;
    public final int scaledHeight;
    /**
     * Only logged, as the preview scale.
     */
    public final int totalPages;
    /**
     * Read as a SystemClock.elapsedRealtime start time for the logged ms value.
     */
    public final long errorFlag;
    public final Bitmap rotatedBitmap;
    public final boolean sameBounds;
    public final boolean cacheable;
    public final long requestId;

    public PagePreviewTask(
            PdfPageView pdfView,
            RenderPageTask renderTask,
            int pageIndex,
            long docVersion,
            Bitmap fullSize,
            int scaledWidth,
            int scaledHeight,
            int totalPages,
            long errorFlag,
            Bitmap rotatedBitmap,
            boolean sameBounds,
            boolean cacheable,
            long requestId) {
        super(renderTask);
        this.pdfView = pdfView;
        this.pageIndex = pageIndex;
        this.docVersion = docVersion;
        this.fullSize = fullSize;
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        this.totalPages = totalPages;
        this.errorFlag = errorFlag;
        this.rotatedBitmap = rotatedBitmap;
        this.sameBounds = sameBounds;
        this.cacheable = cacheable;
        this.requestId = requestId;
    }

    @Override
    public final void bind(Object previewSucceeded) {
        if (pdfView.renderTask == this) {
            pdfView.renderTask = null;
        }
        pdfView.scheduleRender();
    }

    /**
     * @param params whether preview rendering produced a displayable bitmap.
     */
    @Override
    public final void unbind(Object params) {
        if (pdfView.renderTask == this) {
            pdfView.renderTask = null;
        }
        // A result for a page or sequence the view has moved past is dropped. It touches nothing
        // and skips renderFullPage.
        if (pageIndex != pdfView.page
                || docVersion != pdfView.renderSequence) {
            return;
        }
        boolean ok = Boolean.TRUE.equals(params);
        if (ok) {
            if (pdfView.progressBar != null) {
                pdfView.removeView(pdfView.progressBar);
                pdfView.progressBar = null;
            }
            pdfView.removeErrorView();
            // Marks the shown raster as a preview. AtomicReloadTask sets reloadBlocked back to
            // false in its success path and in its error path without keepBitmap.
            pdfView.reloadBlocked = true;
            // The preview is drawn from fullSize at scaledWidth by scaledHeight, not at the view's
            // pageSize.
            PdfPageView.applyPageBitmap(pdfView, fullSize, scaledWidth, scaledHeight);
            pdfView.setBackgroundColor(Color.TRANSPARENT);
            long elapsedMs = SystemClock.elapsedRealtime() - errorFlag;
            Log.d(
                    "DocReader",
                    "basePreview page="
                            + pageIndex
                            + " scale="
                            + totalPages
                            + " px="
                            + scaledWidth
                            + "x"
                            + scaledHeight
                            + " ms="
                            + elapsedMs);
        }
        // Runs on success and on failure. The last argument tells renderFullPage that the preview
        // failed.
        pdfView.renderFullPage(
                rotatedBitmap,
                sameBounds,
                cacheable,
                pageIndex,
                docVersion,
                requestId,
                !ok);
    }

    @Override
    public final void refresh() {
        // Runs ahead of the result: it paints the mode background, clears the old image and shows
        // the progress bar, which unbind removes on success.
        pdfView.setBackgroundColor(pdfView.backgroundColorForMode());
        pdfView.pageImageView.setImageBitmap(null);
        pdfView.pageImageView.invalidate();
        PdfPageView.showProgressBar(pdfView);
    }
}
