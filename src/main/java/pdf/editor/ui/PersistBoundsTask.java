/*
 * Finishes a BlockBoundsTask on the render queue. It first logs the outcome with per-phase
 * timings, then either hands rollback to refuseBounds or commits the new geometry to the in-memory
 * block. On success it copies the image matrix, applies the committed bounds, clears a text
 * selection that points at the block, and marks layout dirty. It then bumps the edit generation,
 * asks fonts to invalidate the old, target and saved regions, and finally runs the render queue's
 * idle callback.
 */
package pdf.editor.ui;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import app.shape.ShapeSpec;
import app.ui.pager.PostTask;
import blockmodel.TextBlock;
import util.MessageUtil;

public final class PersistBoundsTask implements Runnable {
    public final BlockBoundsTask source;
    public final boolean ok;
    /**
     * Rect read back from the engine after the save; null when persist was off, the edit or save
     * failed, the engine returned null, or the read threw.
     */
    public final RectF bounds;
    public final long queueTime;
    public final long transformTime;
    public final long saveTime;
    public final String error;

    public PersistBoundsTask(BlockBoundsTask source,
                             boolean mutationReady,
                             RectF savedBounds,
                             long queueTime,
                             long transformTime,
                             long saveTime,
                             String error) {
        this.source = source;
        ok = mutationReady;
        bounds = savedBounds;
        this.queueTime = queueTime;
        this.transformTime = transformTime;
        this.saveTime = saveTime;
        this.error = error;
    }

    @Override
    public final void run() {
        BlockBoundsTask source = this.source;
        RectF originalBounds = source.originalBounds;
        RectF targetBounds = source.bounds;
        Matrix targetMatrix = source.transform;
        BlockRenderer renderer = source.owner;
        TextBlock target = source.block;
        // Each phase is the difference of consecutive stamps; for example, start 1000, queue 1004,
        // transform 1020 and save 1050 log queue=4, transform=16 and save=30.
        MessageUtil.appendAndLog(new StringBuilder("persistBounds done ok=").append(ok)
                .append(" action=").append(source.action)
                .append(" ").append(BlockRenderer.describeBlock(target))
                .append(" grown=").append(bounds)
                .append(" perfMs={queue=").append(queueTime - source.startTime)
                .append(",transform=").append(transformTime - queueTime)
                .append(",save=").append(saveTime - transformTime)
                .append(",ui=").append(SystemClock.elapsedRealtime() - saveTime)
                .append("} error="), error);
        // On failure this task changes nothing on the block; refuseBounds gets the original bounds
        // and the precomputed result values instead.
        if (!ok) {
            renderer.refuseBounds(source.action,
                    source.block, error,
                    originalBounds,
                    source.resultBounds,
                    source.resultTransform,
                    source.history);
            return;
        }
        if (target.isImage() && targetMatrix != null) {
            // Copied so that later changes to the request's matrix object do not reach the block.
            target.matrix = new Matrix(targetMatrix);
            if (BlockRenderer.hasRefusal(target)) {
                ShapeSpec shape = target.shape;
                // For a block with a refusal, the shape is rebuilt with its existing bounds and
                // the new matrix, so the shape and the matrix agree.
                target.shape = shape.withRect(shape.bounds, targetMatrix);
            }
        }
        if (source.persist) {
            // Prefers the engine's saved rect and falls back to the requested bounds when none was
            // read back.
            RectF committed = bounds != null ? bounds : targetBounds;
            target.bounds.set(committed);
            target.frame.set(committed);
            EditState selection = renderer.editState;
            // Drops the text selection that points at this block.
            if (target != null && target.isText()
                    && selection.textSelectionPage == target.pageIndex
                    && selection.textSelectionIndex == target.blockIndex) {
                selection.textSelectionPage = -1;
                selection.textSelectionIndex = -1;
            }
        }
        EditState editState = renderer.editState;
        editState.layoutDirty = true;
        // Pre-increment, so the PostTask carries the new generation number, not the old one.
        int generation = ++editState.generation;
        // All three rects are passed so that both the vacated area and the new area get redrawn;
        // bounds may be null here.
        renderer.fonts.invalidateRegions(new PostTask(this, generation, 5),
                originalBounds, targetBounds, bounds);
        renderer.renderQueue.runIdleCallback();
    }
}
