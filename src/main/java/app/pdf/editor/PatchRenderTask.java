/*
 * Finishes rendering a patch of a PdfPageView page and can chain a detail render into the same
 * bitmap. bind and unbind clear the view's patchTask only while it still refers to this task. For
 * the page still shown, unbind records the patch origin and bounds and shows frontBitmap in
 * patchView laid out at those bounds, or it reports an error. On result 1, with frontBitmap being
 * this task's bitmap, it starts a BitmapLoadCallback that wraps a PageTimedRenderTask and stores
 * it as detailTask.
 */
package app.pdf.editor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import async.CallbackTask;

public final class PatchRenderTask extends CallbackTask {

    public final PdfPageView pdfView;

    public final int pageIndex;
    /**
     * Becomes the view's cachedSize on success and supplies the x and y passed to the detail
     * render.
     */
    public final Point patchOrigin;
    /**
     * Becomes patchRect; its edges lay out patchView and position the detail render.
     */
    public final Rect patchBounds;
    public final Bitmap bitmap;
    public final long docVersion;

    public PatchRenderTask(
            PdfPageView pdfView,
            TileRenderTask renderTask,
            int pageIndex,
            Point patchOrigin,
            Rect patchBounds,
            Bitmap bitmap,
            long docVersion) {
        super(renderTask);
        this.pdfView = pdfView;
        this.pageIndex = pageIndex;
        this.patchOrigin = patchOrigin;
        this.patchBounds = patchBounds;
        this.bitmap = bitmap;
        this.docVersion = docVersion;
    }

    @Override
    public final void bind(Object resultFlag) {
        // Clear patchTask only if it still holds this task.
        if (pdfView.patchTask == this) {
            pdfView.patchTask = null;
        }
        pdfView.scheduleRender();
    }

    /**
     * @param resultFlag non-zero when patch rendering produced a displayable bitmap.
     */
    @Override
    public final void unbind(Object resultFlag) {
        if (pdfView.patchTask == this) {
            pdfView.patchTask = null;
        }
        // Results for a page the view has left are dropped entirely.
        if (pdfView.page == pageIndex) {
            // A null flag counts as 0, so it reports an error.
            int result = resultFlag == null ? 0 : (Integer) resultFlag;
            // Any non-zero value installs the patch, but only 1 goes on to start a detail render.
            if (result != 0) {
                pdfView.cachedSize = patchOrigin;
                pdfView.patchRect = patchBounds;
                pdfView.removeErrorView();
                pdfView.patchView.setImageBitmap(pdfView.frontBitmap);
                pdfView.patchView.invalidate();
                pdfView.patchView.layout(pdfView.patchRect.left, pdfView.patchRect.top,
                        pdfView.patchRect.right, pdfView.patchRect.bottom);
            } else {
                pdfView.setRenderError("Error rendering patch");
            }
            if (result == 1 && pdfView.frontBitmap == bitmap) {
                // A detail render still drawing into this bitmap is waited for; any other is
                // just cancelled, before detailBitmap is overwritten below.
                boolean matchesFitSize = pdfView.detailBitmap == bitmap;
                pdfView.cancelDetailTask(matchesFitSize);
                if (pdfView.patchView != null && pdfView.patchRect != null
                        && pdfView.cachedSize != null) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The size and rect are read into locals, and the task takes width and
                        // height from the rect. For example, bounds (100, 200, 400, 600) give left
                        // 100, top 200, width 300 and height 400.
                        Point cachedSize = pdfView.cachedSize;
                        Rect cachedRect = pdfView.patchRect;
                        pdfView.detailBitmap = bitmap;
                        BitmapLoadCallback asyncTask =
                                new BitmapLoadCallback(
                                        pdfView,
                                        new PageTimedRenderTask(
                                                pdfView,
                                                pdfView.pdfEngine,
                                                bitmap,
                                                docVersion,
                                                pageIndex,
                                                cachedSize.x,
                                                cachedSize.y,
                                                cachedRect.left,
                                                cachedRect.top,
                                                cachedRect.width(),
                                                cachedRect.height()),
                                        pageIndex,
                                        cachedRect,
                                        cachedSize,
                                        bitmap);
                        pdfView.detailTask = asyncTask;
                        asyncTask.start(new Void[0]);
                    }
                }
            }
        }
    }
}
