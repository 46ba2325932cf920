/*
 * Runs a geometry edit on the engine, then hands the outcome to DeferredGeometryTask through the
 * presenter's executor. Text blocks go through setBlockBounds, while images take the matrix
 * through one of two engine calls. The page is saved only after a successful edit, and the block
 * rectangle is read back only when fetchBounds is set. The snapshot fields are not read here; they
 * travel on to DeferredGeometryTask for rollback.
 */
package pdf.editor.ui;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.shape.ShapeSpec;
import blockmodel.TextBlock;
import presenter.GeometryPresenter;
import navigation.PageBlocks;
import pdf.editor.engine.BlockBoundsCall;
import pdf.editor.engine.PdfEditorEngine;

/** Writes a block's new geometry to the engine, saves the page and posts the outcome. */
public final class GeometryCommitTask implements Runnable {
    public final Matrix originalMatrix;
    public final RectF originalBounds;
    public final RectF startBounds;
    public final ShapeSpec originalState;
    public final GeometryPresenter presenter;
    public final TextBlock block;
    public final boolean useAlternate;
    public final PageBlocks engine;
    public final RectF bounds;
    public final Matrix matrix;
    public final boolean fetchBounds;

    public GeometryCommitTask(GeometryPresenter presenter, TextBlock block,
            boolean useAlternate, PageBlocks engine, RectF bounds,
            Matrix matrix, boolean fetchBounds,
            RectF originalBounds, RectF startBounds,
            Matrix originalMatrix, ShapeSpec originalState) {
        this.presenter = presenter;
        this.block = block;
        this.useAlternate = useAlternate;
        this.engine = engine;
        this.bounds = bounds;
        this.matrix = matrix;
        this.fetchBounds = fetchBounds;
        this.originalBounds = originalBounds;
        this.startBounds = startBounds;
        this.originalMatrix = originalMatrix;
        this.originalState = originalState;
    }

    @Override
    public final void run() {
        TextBlock block = this.block;
        boolean isImage = block.isImage();
        int pIdx = block.pageIndex;
        PageBlocks engine = this.engine;
        boolean saved;
        if (!isImage) {
            BlockBoundsCall op = new BlockBoundsCall(block, this.bounds, 0);
            saved = ((PdfEditorEngine) engine).applyBlockEdit(block, "setBlockBounds", op);
        } else {
            // useAlternate selects applyImageMatrix, otherwise transformImage; both receive the
            // matrix computed for the new rectangle.
            saved = useAlternate ? ((PdfEditorEngine) engine).applyImageMatrix(block, matrix)
                    : ((PdfEditorEngine) engine).transformImage(block, matrix);
        }
        // A failed save turns the whole result into a failure, which makes DeferredGeometryTask
        // roll the block back.
        if (saved) {
            saved = ((PdfEditorEngine) engine).savePageContent(pIdx);
        }
        RectF engineNewBounds = null;
        if (saved && fetchBounds) {
            // Any exception while reading the rectangle only leaves it null. The edit is still
            // reported as saved, and the displayed rectangle is used instead.
            try {
                int bIdx = block.blockIndex;
                RectF grownPdf = ((PdfEditorEngine) engine).getBlockRect(pIdx, bIdx);
                if (grownPdf != null) engineNewBounds = new RectF(grownPdf);
            } catch (Throwable th) {
                engineNewBounds = null;
            }
        }
        // The last error is read even on success and is logged alongside the result.
        String error = ((PdfEditorEngine) engine).getLastError();
        ((TextEditController) presenter.executor).post(new DeferredGeometryTask(
                0, this, engineNewBounds, error, saved));
    }
}
