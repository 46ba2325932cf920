package pdf.editor.ui;

import android.graphics.RectF;

import app.model.DelegateHolder;
import navigation.PageBlocks;
import blockmodel.TextBlock;

/**
 * Dispatches wrap-preview rebuilds for a resizing block to a background task.
 *
 * <p>The scheduler self-gates: it only fires when the selected block qualifies and its live rect differs from the last requested
 * width enough to matter.
 */
public final class ResizePreviewScheduler {
    public final app.pdf.editor.ReadingLayoutHost host;
    public final DelegateHolder pageSource;
    public final EditState ctx;
    /** Runs the preview task and receives its result. */
    public final TextEditController uiExecutor;
    /** Source of the render scale. */
    public final TextBoundsController zoomSource;
    /**
     * Last block width the preview was dispatched for. Same-width re-requests skip rather than re-issuing the work.
     */
    public float lastWidth = Float.NEGATIVE_INFINITY;
    /**
     * Block and page the preview was last requested for; together with {@link #lastWidth} they gate repeat requests.
     */
    public int lastBlock = -1;
    public int lastPage = -1;
    /** Set while a preview request is in flight. */
    public boolean previewPending = false;

    public ResizePreviewScheduler(final app.pdf.editor.ReadingLayoutHost host, final DelegateHolder pageSource, final EditState ctx, final TextEditController uiExecutor, final TextBoundsController zoomSource) {
        this.host = host;
        this.pageSource = pageSource;
        this.ctx = ctx;
        this.uiExecutor = uiExecutor;
        this.zoomSource = zoomSource;
    }

    /**
     * Kicks off a background wrap-preview rebuild when the selected block is HTML-model and its width has drifted past the no-op
     * gate.
     */
    public void maybeRequestPreview() {
        final RectF textBlockBounds = ctx.textBlockBounds;
        // Stops when previews are suppressed or the live rect is empty.
        if (ctx.previewSuppressed || textBlockBounds.isEmpty()) {
            return;
        }
        final TextBlock selected = ctx.selectedBlock;
        if (selected == null) {
            return;
        }
        final RectF bounds = selected.bounds;
        // Changes of 0.35 or less in both width and height count as no change.
        if (!selected.isText() || !selected.editable
                || textBlockBounds.isEmpty()
                || (Math.abs(bounds.width() - textBlockBounds.width()) <= 0.35f && Math.abs(bounds.height() - textBlockBounds.height()) <= 0.35f)) {
            return;
        }
        final float targetWidth = bounds.width();
        // Widths of 1 or less are not worth a preview.
        if (targetWidth <= 1f) {
            return;
        }
        // Only one request may be in flight; this method never clears the flag.
        if (previewPending) {
            return;
        }
        // Same block and page with a width change under 1, e.g. 200.0 to 200.6, is skipped.
        if (selected.blockIndex == lastBlock && selected.pageIndex == lastPage
                && Math.abs(targetWidth - lastWidth) < 1f) {
            return;
        }
        final PageBlocks pg = pageSource.getDirectEditor();
        if (pg == null) {
            return;
        }

        // The gate fields are set before submitting, so a call during submit sees the request as
        // pending.
        previewPending = true;
        lastBlock = selected.blockIndex;
        lastPage = selected.pageIndex;
        lastWidth = targetWidth;
        // Copy of the block bounds handed to the worker.
        final RectF boundsSnapshot = new RectF(bounds);
        // Floored at 0.001 so that the task's positive-zoom check passes.
        final float renderScale = Math.max(0.001f, zoomSource.getScale());
        final int pageIndex = selected.pageIndex;
        final int blockIndex = selected.blockIndex;
        // The block index goes into the task's variant slot and the width into its scale slot.
        uiExecutor.submit(new ResizePreviewTask(this, pg, pageIndex,
                blockIndex, targetWidth, selected, boundsSnapshot, renderScale), true);
    }
}
