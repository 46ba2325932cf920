/*
 * Renders one block's underlay bitmap on the engine and posts it, with the start time, to the page
 * renderer's render queue as a TimedEditorTask of kind 1. The page lookup and the render both
 * happen under the engine lock. A null bitmap is still posted when the block is null, the bounds
 * are empty, the scale is not positive or the page is missing.
 */
package pdf.editor.ui;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;

import blockmodel.TextBlock;
import com.briteto.pdf.edit.EzPdfEditorPage;
import navigation.PageBlocks;
import pdf.editor.engine.BlockBoundsCall;
import pdf.editor.engine.PdfEditorEngine;

/** Renders the underlay bitmap of one block and posts it to the render queue. */
public final class UnderlayRenderTask implements Runnable {
    public final BlockRenderer pageRenderer;
    public final PageBlocks document;
    public final TextBlock block;
    public final RectF bounds;
    public final float scale;
    /**
     * pixelWidth, pixelHeight and quality are not read in run; they reach the follow-up through
     * this task, which it receives.
     */
    public final int pixelWidth;
    public final int pixelHeight;
    public final int quality;

    public UnderlayRenderTask(BlockRenderer pageRenderer, PageBlocks document,
                              TextBlock block, RectF bounds, float scale,
                              int pixelWidth, int pixelHeight, int quality) {
        this.pageRenderer = pageRenderer;
        this.document = document;
        this.block = block;
        this.bounds = bounds;
        this.scale = scale;
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;
        this.quality = quality;
    }

    @Override
    public final void run() {
        long startTime = SystemClock.elapsedRealtime();
        PdfEditorEngine engine = (PdfEditorEngine) document;
        Bitmap bitmap;
        synchronized (engine.lock) {
            bitmap = null;
            // Written as !(scale <= 0) so that NaN is rejected too, since every comparison with
            // NaN is false.
            if (block != null && !bounds.isEmpty() && !(scale <= 0.0F)) {
                EzPdfEditorPage page = engine.getPage(block.pageIndex);
                if (page != null) {
                    // The block and its bounds are also passed as a BlockBoundsCall with mode 2,
                    // while the resize path uses mode 0.
                    bitmap = engine.renderPage(page, bounds, scale,
                            new BlockBoundsCall(block, bounds, 2), "renderBlockUnderlay");
                }
            }
        }
        // Posted after the lock is released, so the render queue never waits on the engine lock
        // for this hand-off.
        pageRenderer.renderQueue.post(new TimedEditorTask(
                this, bitmap, startTime, 1));
    }
}
