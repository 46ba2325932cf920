/*
 * Applies one block's move, resize or image transform to the PDF engine, saves the page, and hands
 * the outcome to a PersistBoundsTask posted on the owner's render queue. The constructor only
 * stores the request, and run does all of the engine work. Elapsed-realtime stamps are taken after
 * dequeueing, after the edit and after the save, so the follow-up can log how long each phase took
 * against startTime. The original bounds, result bounds, result transform and history pass through
 * unchanged, so the follow-up can either commit or roll back.
 */
package pdf.editor.ui;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import app.shape.ShapeSpec;
import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.engine.BlockBoundsCall;
import pdf.editor.engine.BlockOffset;
import pdf.editor.engine.PdfEditorEngine;

/** Mutates, saves, and reports the committed bounds of one block. */
public final class BlockBoundsTask implements Runnable {
    public final BlockRenderer owner;
    public final TextBlock block;
    public final PageBlocks document;
    public final RectF bounds;
    public final Matrix transform;
    /**
     * When true, a non-image block is resized through setBlockBounds; when false, it is moved by
     * the offset of bounds from originalBounds.
     */
    public final boolean grow;
    public final RectF originalBounds;
    /**
     * When true and the save succeeds, the engine's rect after the save is read back and later
     * committed to the block.
     */
    public final boolean persist;
    public final String action;
    /**
     * Elapsed-realtime stamp; PersistBoundsTask logs queueTime minus this value as the delay spent
     * waiting in the queue.
     */
    public final long startTime;
    /**
     * resultBounds, resultTransform and history are not used here; they go to refuseBounds only
     * when the edit or the save fails.
     */
    public final RectF resultBounds;
    public final Matrix resultTransform;
    public final ShapeSpec history;

    public BlockBoundsTask(BlockRenderer owner, TextBlock block,
                           PageBlocks document, RectF bounds,
                           Matrix transform, boolean grow,
                           RectF originalBounds, boolean persist,
                           String action, long startTime,
                           RectF resultBounds, Matrix resultTransform, ShapeSpec history) {
        this.owner = owner;
        this.block = block;
        this.document = document;
        this.bounds = bounds;
        this.transform = transform;
        this.grow = grow;
        this.originalBounds = originalBounds;
        this.persist = persist;
        this.action = action;
        this.startTime = startTime;
        this.resultBounds = resultBounds;
        this.resultTransform = resultTransform;
        this.history = history;
    }

    @Override
    public final void run() {
        // Taken when the worker actually starts, so the gap from startTime is the time spent
        // queued.
        long queueTime = SystemClock.elapsedRealtime();
        TextBlock block = this.block;
        boolean image = block.isImage();
        int pageIndex = block.pageIndex;
        // The document must be the engine implementation; any other PageBlocks throws
        // ClassCastException here.
        PdfEditorEngine targetDocument = (PdfEditorEngine) document;
        boolean ready;
        if (image) {
            // Blocks flagged by hasRefusal get the matrix applied directly; all other images go
            // through transformImage.
            if (BlockRenderer.hasRefusal(block)) {
                ready = targetDocument.applyImageMatrix(block, transform);
            } else {
                ready = targetDocument.transformImage(block, transform);
            }
        } else if (grow) {
            ready = targetDocument.applyBlockEdit(block, "setBlockBounds",
                    new BlockBoundsCall(block, bounds, 0));
        } else {
            // Moves the block by the difference of the top-left corners and ignores size changes;
            // for example, left 100→130 and top 50→40 give the offset (30, -10).
            ready = targetDocument.applyBlockEdit(block, "translateBlock",
                    new BlockOffset(
                            bounds.left - originalBounds.left,
                            bounds.top - originalBounds.top,
                            block));
        }
        long transformTime = SystemClock.elapsedRealtime();
        // The save is skipped when the edit failed, so ready stays false and saveTime lands right
        // after transformTime.
        if (ready) {
            ready = targetDocument.savePageContent(pageIndex);
        }
        long saveTime = SystemClock.elapsedRealtime();
        RectF grownBounds = null;
        if (ready && persist) {
            try {
                // Copied so that the rect handed to the UI is a separate object from the one the
                // engine returned.
                RectF current = targetDocument.getBlockRect(pageIndex, block.blockIndex);
                if (current != null) {
                    grownBounds = new RectF(current);
                }
            } catch (Throwable ignored) {
                // Reading the saved bounds is optional; on failure grownBounds stays null.
            }
        }
        // Read on success as well; the follow-up logs it and passes it to refuseBounds on failure.
        String error = targetDocument.getLastError();
        // The in-memory block is updated by the posted task, not here, so all UI-side state
        // changes happen on the render queue.
        owner.renderQueue.post(new PersistBoundsTask(this, ready, grownBounds,
                queueTime, transformTime, saveTime, error));
    }
}
