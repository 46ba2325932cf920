/*
 * Finishes a same-page reload of a PdfPageView's raster by deciding whether the new result is
 * still current and then installing or discarding it. It wraps a RenderPageTask as a CallbackTask.
 * refresh prepares the view, and bind and unbind each clear the view's renderTask only while it
 * still points at this task. unbind compares this task's page and sequence with both the view's
 * RenderStamp and the view's current page and renderSequence. Only a full match lets it change the
 * stamp, the progress bar, the shown bitmap or the pending runnables.
 */
package app.pdf.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;

import annotation.RenderStamp;
import async.CallbackTask;

public final class AtomicReloadTask extends CallbackTask {

    public final PdfPageView pdfView;

    public final boolean cleanupSlot;
    public final boolean orientationChanged;
    public final int pageIndex;
    /**
     * Compared with the stamp's requestedSequence and the view's renderSequence in unbind; any
     * mismatch makes the result stale.
     */
    public final long rotation;
    /**
     * When true, every path through bind and unbind either installs displayBitmap as pageBitmap or
     * passes it to storeSpareBitmap. When false, the view's existing pageBitmap is used.
     */
    public final boolean keepBitmap;
    public final Bitmap displayBitmap;
    /**
     * Read as a SystemClock.elapsedRealtime start time; unbind logs the difference as totalMs.
     */
    public final long baseDimensions;

    /**
     * @param bitmap the preview bitmap to recycle if it is not retained by the
     * final page-bitmap swap
     */
    public AtomicReloadTask(
            PdfPageView pdfView,
            RenderPageTask renderTask,
            boolean cleanupSlot,
            boolean orientationChanged,
            int pageIndex,
            long rotation,
            boolean keepBitmap,
            Bitmap bitmap,
            long baseDimensions) {
        super(renderTask);
        this.pdfView = pdfView;
        this.cleanupSlot = cleanupSlot;
        this.orientationChanged = orientationChanged;
        this.pageIndex = pageIndex;
        this.rotation = rotation;
        this.keepBitmap = keepBitmap;
        this.displayBitmap = bitmap;
        this.baseDimensions = baseDimensions;
    }

    @Override
    public final void bind(Object resultFlag) {
        // A newer task already registered on the view is left in place.
        if (pdfView.renderTask == this) {
            pdfView.renderTask = null;
        }
        if (keepBitmap) {
            PdfPageView.storeSpareBitmap(pdfView, displayBitmap);
        }
        pdfView.scheduleRender();
    }

    /**
     * @param resultFlag whether the atomic same-page reload produced a current bitmap.
     */
    @Override
    public final void unbind(Object resultFlag) {
        if (pdfView.renderTask == this) {
            pdfView.renderTask = null;
        }

        // Dereferenced without a null check, so renderStamp must be set before this task
        // completes.
        RenderStamp cacheResult = pdfView.renderStamp;

        // 0 = stale result, 1 = reload failed, 2 = reload succeeded
        int outcome = 0;
        int currentPage = pdfView.page;
        long currentSequence = pdfView.renderSequence;
        boolean success = Boolean.TRUE.equals(resultFlag);
        // All four values must agree. For example, a task for page 4 and sequence 7 counts only if
        // the stamp requested 4/7 and the view still shows page 4 at sequence 7. If the view has
        // moved to page 5, the outcome stays 0.
        if (pageIndex == cacheResult.requestedPage
                && rotation == cacheResult.requestedSequence
                && pageIndex == currentPage
                && rotation == currentSequence) {
            if (!success) {
                // On failure both the rendered and the requested values are reset to -1 and
                // Long.MIN_VALUE, so the stamp no longer records this page and sequence.
                cacheResult.renderedPage = -1;
                cacheResult.renderedSequence = Long.MIN_VALUE;
                cacheResult.requestedPage = -1;
                cacheResult.requestedSequence = Long.MIN_VALUE;
                outcome = 1;
            } else {
                cacheResult.renderedPage = pageIndex;
                cacheResult.renderedSequence = rotation;
                outcome = 2;
            }
        }
        // A stale result only releases displayBitmap; the progress bar and pending runnables are
        // left for the request that is current.
        if (outcome == 0) {
            if (keepBitmap) {
                PdfPageView.storeSpareBitmap(pdfView, displayBitmap);
            }
            return;
        }

        if (pdfView.progressBar != null) {
            pdfView.removeView(pdfView.progressBar);
            pdfView.progressBar = null;
        }
        if (outcome == 2) {
            pdfView.removeErrorView();
            if (keepBitmap) {
                // pageBitmap is switched before applyPageBitmap so the view already refers to the
                // new raster; the old one is held in previousBitmap to be released afterwards.
                Bitmap previousBitmap = pdfView.pageBitmap;
                pdfView.pageBitmap = displayBitmap;
                pdfView.reloadBlocked = false;
                PdfPageView.applyPageBitmap(
                        pdfView,
                        displayBitmap,
                        pdfView.pageSize.x,
                        pdfView.pageSize.y);
                pdfView.invalidate();
                // The old raster is released only if it exists, differs from the bitmap just
                // installed and is not recycled, so the installed bitmap is not handed back.
                if (previousBitmap != null
                        && previousBitmap != pdfView.pageBitmap
                        && !previousBitmap.isRecycled()) {
                    PdfPageView.storeSpareBitmap(pdfView, previousBitmap);
                }
            } else {
                pdfView.reloadBlocked = false;
                PdfPageView.applyPageBitmap(
                        pdfView,
                        pdfView.pageBitmap,
                        pdfView.pageSize.x,
                        pdfView.pageSize.y);
            }
        } else if (keepBitmap) {
            // On failure with keepBitmap, the new bitmap is released and the previous raster stays
            // on screen with no error view.
            PdfPageView.storeSpareBitmap(pdfView, displayBitmap);
            Log.w(
                    "DocReader",
                    "same-page atomic reload failed; keeping previous raster");
            pdfView.pageImageView.invalidate();
        } else {
            pdfView.reloadBlocked = false;
            pdfView.setRenderError("Error rendering page");
        }
        pdfView.setBackgroundColor(Color.TRANSPARENT);
        if (keepBitmap) {
            long elapsedMs = SystemClock.elapsedRealtime() - baseDimensions;
            Log.d(
                    "DocReader",
                    "atomicFullReload page="
                            + pageIndex
                            + " ok="
                            + (outcome == 2)
                            + " totalMs="
                            + elapsedMs);
        }
        if (outcome == 2) {
            pdfView.invalidateOverlay();
        }
        pdfView.flushPendingRunnables();
    }

    @Override
    public final void refresh() {
        // An orientation change outside cleanupSlot blanks the page image, paints the mode
        // background and shows the progress bar; every other case only makes the background
        // transparent.
        if (!cleanupSlot && orientationChanged) {
            pdfView.setBackgroundColor(pdfView.backgroundColorForMode());
            pdfView.pageImageView.setImageBitmap(null);
            pdfView.pageImageView.invalidate();
        } else {
            pdfView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (orientationChanged && !cleanupSlot) {
            PdfPageView.showProgressBar(pdfView);
        }
    }
}
