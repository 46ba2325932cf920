package app.pdf.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;

import annotation.TimingRecord;
import async.CallbackTask;

/**
 * Callback for a same-page reload that swaps the page bitmap in one step and keeps the previous
 * raster if the reload fails.
 */
public final class AtomicReloadTask extends CallbackTask {

    public final PdfPageView pdfView;

    public final boolean cleanupSlot;
    public final boolean orientationChanged;
    public final int pageIndex;
    public final long rotation;
    public final boolean keepBitmap;
    public final Bitmap displayBitmap;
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
        if (pdfView.renderTaskSlot == this) {
            pdfView.renderTaskSlot = null;
        }
        // displayBitmap is never shown on this path, so it is recycled when this task owns it
        // (keepBitmap).
        if (keepBitmap) {
            PdfPageView.recycleBitmap(pdfView, displayBitmap);
        }
        pdfView.requestRenderPass();
    }

    /**
     * @param resultFlag whether the atomic same-page reload produced a current bitmap.
     */
    @Override
    public final void unbind(Object resultFlag) {
        if (pdfView.renderTaskSlot == this) {
            pdfView.renderTaskSlot = null;
        }

        // Dereferenced without a null check, so renderCacheKey must be set before this task
        // completes.
        TimingRecord cacheResult = pdfView.renderCacheKey;

        // 0 = stale result, 1 = reload failed, 2 = reload succeeded
        int outcome = 0;
        int currentPage = pdfView.page;
        long currentSequence = pdfView.renderSequence;
        boolean success = Boolean.TRUE.equals(resultFlag);
        // The result counts only if the cache record (flags, endTime) and the view
        // (addLabeledField, renderSequence) both still match this page and rotation. Otherwise it
        // is stale.
        if (pageIndex == cacheResult.flags
                && rotation == cacheResult.endTime
                && pageIndex == currentPage
                && rotation == currentSequence) {
            if (!success) {
                // Reset to sentinels (-1, Long.MIN_VALUE) so no later request can match the failed
                // record.
                cacheResult.page = -1;
                cacheResult.startTime = Long.MIN_VALUE;
                cacheResult.flags = -1;
                cacheResult.endTime = Long.MIN_VALUE;
                outcome = 1;
            } else {
                cacheResult.page = pageIndex;
                cacheResult.startTime = rotation;
                outcome = 2;
            }
        }
        // A stale result changes nothing on screen. Only an owned bitmap is released.
        if (outcome == 0) {
            if (keepBitmap) {
                PdfPageView.recycleBitmap(pdfView, displayBitmap);
            }
            return;
        }

        if (pdfView.logMarkupOutcome != null) {
            pdfView.removeView(pdfView.logMarkupOutcome);
            pdfView.logMarkupOutcome = null;
        }
        if (outcome == 2) {
            pdfView.resetRenderState();
            if (keepBitmap) {
                // The old bitmap is recycled only after the new one is installed, so the view
                // never draws a recycled bitmap.
                Bitmap previousBitmap = pdfView.pageBitmap;
                pdfView.pageBitmap = displayBitmap;
                pdfView.handleMarkupTouch = false;
                PdfPageView.applyPreviewBitmap(
                        pdfView,
                        displayBitmap,
                        pdfView.pageSize.x,
                        pdfView.pageSize.y);
                pdfView.invalidateFrame();
                // Recycle only a distinct, still-live previous bitmap, so the bitmap now shown is
                // never recycled.
                if (previousBitmap != null
                        && previousBitmap != pdfView.pageBitmap
                        && !previousBitmap.isRecycled()) {
                    PdfPageView.recycleBitmap(pdfView, previousBitmap);
                }
            } else {
                pdfView.handleMarkupTouch = false;
                PdfPageView.applyPreviewBitmap(
                        pdfView,
                        pdfView.pageBitmap,
                        pdfView.pageSize.x,
                        pdfView.pageSize.y);
            }
        } else if (keepBitmap) {
            // A failed reload with an owned bitmap keeps the old raster on screen. Without one, an
            // error is shown instead.
            PdfPageView.recycleBitmap(pdfView, displayBitmap);
            Log.w(
                    "DocReader",
                    "same-page atomic reload failed; keeping previous raster");
            pdfView.applyMatrix.invalidate();
        } else {
            pdfView.handleMarkupTouch = false;
            pdfView.setRenderError("Error rendering page");
        }
        pdfView.setBackgroundColor(Color.TRANSPARENT);
        if (keepBitmap) {
            // baseDimensions holds an elapsedRealtime start stamp here.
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
            pdfView.notifyRenderComplete();
        }
        // Queued callbacks run after success and failure, but never for a stale result.
        pdfView.runQueuedCallbacks();
    }

    @Override
    public final void refresh() {
        // The image is cleared only when orientation changed and cleanupSlot is false. Otherwise
        // the current raster stays visible over a transparent background.
        if (!cleanupSlot && orientationChanged) {
            pdfView.setBackgroundColor(pdfView.pageBackgroundColor());
            pdfView.applyMatrix.setImageBitmap(null);
            pdfView.applyMatrix.invalidate();
        } else {
            pdfView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (orientationChanged && !cleanupSlot) {
            PdfPageView.resetPageView(pdfView);
        }
    }
}
