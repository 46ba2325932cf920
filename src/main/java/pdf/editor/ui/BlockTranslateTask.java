/*
 * Pushes each block's move into the page engine. A block with a matrix gets a clip-crop rebuilt
 * with its new matrix when its shape is enabled, and a plain image transform otherwise; any other
 * block gets a translateBlock edit by its top-left delta. If any engine call succeeds, the page of
 * the first non-null block is saved, and the save result replaces the success flag. The flag and
 * the engine's last error are posted to the controller in uiHolder.second as kind 1.
 */
package pdf.editor.ui;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.shape.ShapeSpec;
import app.state.DialogSession;
import navigation.PageBlocks;
import pdf.editor.engine.BlockOffset;
import pdf.editor.engine.PdfEditorEngine;
import blockmodel.TextBlock;

import java.util.ArrayList;

/**
 * Applies each moved block's offset or matrix to the engine on a worker thread, commits the page and posts the outcome back
 * through the scheduler.
 */
public final class BlockTranslateTask implements Runnable {
    public final DialogSession uiHolder;
    public final ArrayList<TextBlock> blocks;
    public final RectF[] oldRects;
    public final RectF[] newRects;
    /**
     * Indexed in step with blocks and read only for blocks whose matrix is non-null, so it must
     * reach every such index.
     */
    public final Matrix[] matrices;
    public final String tag;
    public final RectF oldBounds;
    public final RectF newBounds;
    public final RectF[] oldOrigins;
    public final Matrix[] newMatrices;
    public final ShapeSpec[] metas;
    public final PageBlocks page;

    public BlockTranslateTask(DialogSession uiHolder, ArrayList<TextBlock> blocks, RectF[] oldRects,
                       RectF[] newRects, Matrix[] matrices, PageBlocks page, String tag,
                       RectF oldBounds, RectF newBounds, RectF[] oldOrigins, Matrix[] newMatrices,
                       ShapeSpec[] metas) {
        this.uiHolder = uiHolder;
        this.blocks = blocks;
        this.oldRects = oldRects;
        this.newRects = newRects;
        this.matrices = matrices;
        this.page = page;
        this.tag = tag;
        this.oldBounds = oldBounds;
        this.newBounds = newBounds;
        this.oldOrigins = oldOrigins;
        this.newMatrices = newMatrices;
        this.metas = metas;
    }

    @Override
    public void run() {
        boolean ok = false;
        for (int i = 0; i < blocks.size(); i++) {
            final TextBlock orig = blocks.get(i);
            // Rect arrays shorter than the block list are tolerated: missing entries read as null
            // and that block is skipped.
            final RectF oldRect = i < oldRects.length ? oldRects[i] : null;
            final RectF newRect = i < newRects.length ? newRects[i] : null;
            // Equal rects mean nothing moved, so no engine call is made for that block.
            if (orig == null || oldRect == null || newRect == null || newRect.equals(oldRect)) {
                continue;
            }
            final boolean blockUpdated;
            if (orig.matrix != null) {
                final Matrix matrix = matrices[i];
                blockUpdated = orig.shape != null && orig.shape.enabled ? ((PdfEditorEngine) page).setImageClipCrop(orig, orig.shape.withRect(orig.shape.bounds, matrix))
                        : ((PdfEditorEngine) page).transformImage(orig, matrix);
            } else {
                // Offset is new minus old top-left: old left 10, top 20 and new 25, 15 give (15,
                // -5).
                blockUpdated = ((PdfEditorEngine) page).applyBlockEdit(orig, "translateBlock", new BlockOffset(newRect.left - oldRect.left, newRect.top - oldRect.top, orig));
            }
            // OR-accumulates, so one successful block is enough to trigger the save.
            ok |= blockUpdated;
        }
        if (ok) {
            // ok can only be true if some block was non-null, so the loop below always finds a
            // page index.
            int updatedPageIndex = 0;
            for (int i = 0; i < blocks.size(); i++) {
                if (blocks.get(i) != null) {
                    updatedPageIndex = blocks.get(i).pageIndex;
                    break;
                }
            }
            // A failed save makes the whole result false even when the block edits applied.
            ok = ((PdfEditorEngine) page).savePageContent(updatedPageIndex);
        }
        // Read on every path and posted with the flag, whether the edits succeeded or not.
        final String error = ((PdfEditorEngine) page).getLastError();
        ((TextEditController) uiHolder.second).post(new ActionRunnable(this, ok, error, 1));
    }
}
