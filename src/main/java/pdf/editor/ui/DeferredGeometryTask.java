/*
 * Handles the result of background block edits. For kinds 0 to 2, payload is the finished task,
 * result is the engine's new rectangle and error is the engine error text; it logs them and, on
 * success, updates the block and asks for a redraw. Kind 0 also rolls the block back on failure.
 * For any other kind the fields carry different objects: the task performs a z-order change and
 * page save itself, then posts an ActionRunnable with the outcome to the payload's executor.
 */
package pdf.editor.ui;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.pdf.editor.PdfTextActions;
import app.pdf.editor.ReadingLayoutHost;
import app.shape.ShapeSpec;
import app.state.TaggedDispatcher;
import app.ui.pager.PostTask;
import blockmodel.TextBlock;
import presenter.GeometryPresenter;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import util.MessageUtil;

/**
 * Follow-up of a geometry commit (kind 0), an image replacement (1), an image
 * clip crop (2) or, for any other kind, a block reorder.
 */
public final class DeferredGeometryTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final boolean ok;
    public final Object result;
    public final Object error;

    /**
     * The meaning of payload, result and error depends on kind. ok is the engine success flag for
     * kinds 0 to 2; for other kinds, true selects bring-to-front and false selects send-to-back.
     */
    public DeferredGeometryTask(int kind, Object payload, Object result, Object error, boolean ok) {
        this.kind = kind;
        this.payload = payload;
        this.ok = ok;
        this.result = result;
        this.error = error;
    }

    @Override
    public final void run() {
        boolean saved;
        switch (kind) {
            case 0: {
                saved = ok;
                GeometryCommitTask r = (GeometryCommitTask) payload;
        Matrix matrixBeforeEdit = r.originalMatrix;
        RectF originalBeforeEdit = r.originalBounds;
        RectF currentDisplayed = r.bounds;
        Matrix engineMatrix = r.matrix;
        GeometryPresenter pres = r.presenter;
        TextBlock tb = r.block;
        // Holds the block rectangle read back from the engine after saving, or null when it was
        // not fetched or could not be read.
        RectF engineNewBounds = (RectF) result;
        MessageUtil.appendAndLog(new StringBuilder("geometry persist ok=").append(saved).append(" block=")
                .append(tb.blockIndex).append(" grown=").append(engineNewBounds).append(" error="), (String) error);
        if (saved) {
            // For images, the block keeps a copy of the matrix the engine applied, and an enabled
            // shape is rebuilt from its own bounds with that matrix.
            if (tb.isImage() && engineMatrix != null) {
                tb.matrix = new Matrix(engineMatrix);
                if (tb.shape != null && tb.shape.enabled) {
                    tb.shape = tb.shape.withRect(tb.shape.bounds, engineMatrix);
                }
            }
            // The engine's rectangle wins. With a null result and a displayed rectangle of
            // (10,10,110,60), the block stores (10,10,110,60).
            RectF newPdfRect2 = engineNewBounds != null ? engineNewBounds : currentDisplayed;
            // The block takes the new rectangle for both bounds and frame only when the commit
            // read bounds back. A text block matching the stored selection indices (page against
            // selStartIndex, block against selEndIndex) has them cleared to -1.
            if (r.fetchBounds) {
                tb.bounds.set(newPdfRect2);
                tb.frame.set(newPdfRect2);
                EditState s2 = (EditState) pres.state;
                if (tb != null && tb.isText() && s2.selStartIndex == tb.pageIndex && s2.selEndIndex == tb.blockIndex) {
                    s2.selStartIndex = -1;
                    s2.selEndIndex = -1;
                }
            }
            // renderPending marks a redraw as outstanding, and the incremented renderVersion is
            // handed to the PostTask, so each redraw carries the version it was made for.
            EditState s3 = (EditState) pres.state;
            s3.renderPending = true;
            int renderVersion = s3.renderVersion + 1;
            s3.renderVersion = renderVersion;
            TaggedDispatcher dispatcher = (TaggedDispatcher) pres.transformer;
            PostTask postTask = new PostTask(this, renderVersion, 4);
            RectF rectF = originalBeforeEdit;
            RectF rectF2 = currentDisplayed;
            // Invalidates the area before the edit, the displayed area and the engine rectangle,
            // which may be null.
            dispatcher.invalidateRegions(postTask, rectF, rectF2, engineNewBounds);
            ((TextEditController) pres.executor).runIdleCallback();
        } else {
            // Failure restores the snapshots: bounds from originalBounds, frame from startBounds,
            // a copy of the original matrix, and the captured shape (or an empty shape when none
            // was captured). The block is then reselected and redrawn.
            tb.bounds.set(originalBeforeEdit);
            tb.frame.set(r.startBounds);
            tb.matrix = matrixBeforeEdit != null ? new Matrix(matrixBeforeEdit) : null;
            ShapeSpec shapeBeforeCrop = r.originalState;
            tb.shape = shapeBeforeCrop != null ? shapeBeforeCrop : ShapeSpec.empty();
            ((EditState) pres.state).recycleBitmaps();
            ((EditState) pres.state).selectBlock(tb);
            ((ReadingLayoutHost) pres.view).invalidate();
        }
        return;
            }
            case 1: {
                saved = ok;
                ReplaceImageRunnable r2 = (ReplaceImageRunnable) payload;
        int blkIdx = r2.pageIndex;
        int pageIndex = r2.block.pageIndex;
        RectF screenBounds = r2.bounds;
        RectF newBoundsPdf = (RectF) result;
        boolean isSuccess = saved;
        MessageUtil.appendAndLog(new StringBuilder("replaceSelectedImage done ok=").append(isSuccess).append(" ")
                .append(PdfTextActions.describeBlock(r2.block)).append(" current=").append(newBoundsPdf)
                .append(" error="), (String) error);
        if (isSuccess) {
            PdfTextActions tr = r2.host.describer;
            // A null engine rectangle falls back to the block's current bounds.
            RectF display = newBoundsPdf == null ? r2.block.bounds : newBoundsPdf;
            tr.updateBounds(blkIdx, pageIndex, 2, display);
            // Invalidation happens between stopping and restarting the describer, and the idle
            // callback runs last.
            tr.stop();
            r2.host.transformer.invalidateArea(screenBounds);
            tr.start();
            r2.host.executor.runIdleCallback();
        }
        return;
            }
            case 2: {
                saved = ok;
                ReloadPageRunnable r3 = (ReloadPageRunnable) payload;
        int pi2 = r3.pageIndex;
        int blockIdx2 = r3.block.pageIndex;
        RectF screenNew = r3.newBounds;
        RectF appliedPdfBounds = (RectF) result;
        boolean ok2 = saved;
        MessageUtil.appendAndLog(new StringBuilder("applySelectedImageClipCrop done ok=").append(ok2).append(" ")
                .append(PdfTextActions.describeBlock(r3.block)).append(" current=").append(appliedPdfBounds)
                .append(" error="), (String) error);
        if (ok2) {
            // On success the crop is committed to the block: bounds from the task, a new Matrix
            // copied from the matrix field of the task's shape object, and that shape object
            // itself.
            r3.block.bounds.set(r3.bounds);
            r3.block.matrix = new Matrix(r3.matrix.matrix);
            r3.block.shape = r3.matrix;
            PdfTextActions tr2 = r3.host.describer;
            RectF finalBounds = appliedPdfBounds != null ? appliedPdfBounds : r3.bounds;
            tr2.updateBounds(pi2, blockIdx2, 2, finalBounds);
            tr2.stop();
            // Invalidates the new screen rectangle and the applied rectangle, with no PostTask
            // attached.
            r3.host.transformer.invalidateRegions(null, screenNew, appliedPdfBounds != null ? appliedPdfBounds : r3.bounds);
            tr2.start();
            r3.host.executor.runIdleCallback();
        }
        return;
            }
            default: {
                // Here error holds the block, result holds the engine and ok holds the direction.
                TextBlock tb2 = (TextBlock) error;
                PageBlocks engine = (PageBlocks) result;
                boolean b = ok;
                boolean ok4 = false;
                // The page is saved only when the reorder succeeds, so ok4 is true only if both
                // steps succeed.
                if (b ? ((PdfEditorEngine) engine).applyOrderedEdit(tb2, "bringBlockToFront", true)
                        : ((PdfEditorEngine) engine).applyOrderedEdit(tb2, "sendBlockToBack", false)) {
                    int page = tb2.pageIndex;
                    if (((PdfEditorEngine) engine).savePageContent(page)) {
                        ok4 = true;
                    }
                }
                // The last error is read whatever the outcome and posted with ok4 and the constant
                // 3.
                String error2 = ((PdfEditorEngine) engine).getLastError();
                ((SelectionActions) payload).executor.post(new ActionRunnable(this, ok4, error2, 3));
                return;
            }
        }
    }
}
