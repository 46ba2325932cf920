/*
 * Handles the Apply button of a geometry dialog. It parses four fields, builds a rectangle and
 * updates the selected block's bounds, frame, matrix and shape on screen right away. It then
 * submits a GeometryCommitTask to the edit controller with snapshots of the state before the edit.
 * If the submit is refused, those snapshots restore the block at once; otherwise
 * DeferredGeometryTask later completes or rolls back the edit from the engine's answer. Invalid
 * input, or no selection, shows a toast and leaves the dialog open.
 */
package pdf.editor.ui;

import android.app.AlertDialog;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;

import app.model.DelegateHolder;
import app.pdf.editor.ReadingLayoutHost;
import app.shape.ShapeSpec;
import database.RefreshRunnable;
import blockmodel.TextBlock;
import presenter.GeometryPresenter;
import geometry.MatrixUtils;
import navigation.PageBlocks;

/** Apply button: validates the entered geometry and moves or resizes the selected block. */
public final class GeometryApplyListener implements View.OnClickListener {
    public final GeometryPresenter presenter;
    public final EditText xInput;
    public final EditText yInput;
    public final EditText widthInput;
    public final EditText heightInput;
    public final AlertDialog dialog;

    public GeometryApplyListener(GeometryPresenter presenter, EditText xInput, EditText yInput, EditText widthInput, EditText heightInput, AlertDialog dialog) {
        this.presenter = presenter;
        this.xInput = xInput;
        this.yInput = yInput;
        this.widthInput = widthInput;
        this.heightInput = heightInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        GeometryPresenter pres = presenter;
        View view = (ReadingLayoutHost) pres.view;
        Object sb;
        // parseInput yields null for a field it cannot read, and a null fails the check below.
        Float inX2 = GeometryPresenter.parseInput(xInput);
        Float inY2 = GeometryPresenter.parseInput(yInput);
        Float inW2 = GeometryPresenter.parseInput(widthInput);
        Float inH2 = GeometryPresenter.parseInput(heightInput);

        RectF gr;
        boolean z = true;

        // Width and height must each be at least 1. For x=10, y=20, w=100, h=50 the rectangle is
        // (10,20,110,70).
        if (inX2 != null && inY2 != null && inW2 != null && inH2 != null && !(inW2 < 1.0f) && !(inH2 < 1.0f)) {
            gr = new RectF(inX2.floatValue(), inY2.floatValue(), inX2.floatValue() + inW2, inY2.floatValue() + inH2);
            EditState s = (EditState) pres.state;
            TextBlock blk = s.selectedBlock;
            if (blk != null) {
                RectF b = blk.frame;
                RectF b2 = blk.bounds;
                RectF normInput = GeometryPresenter.normalizeRect(gr);
                // Whatever normalizeRect returns must still be at least 1 by 1.
                if (normInput.width() >= 1.0f && normInput.height() >= 1.0f) {
                    // Copies of bounds, frame and matrix are taken before anything changes,
                    // because b and b2 are the block's live rectangles and are overwritten below.
                    RectF currentDisplayed = new RectF(b2);
                    RectF originalBeforeEdit = new RectF(b);
                    Matrix m2 = blk.matrix != null ? new Matrix(blk.matrix) : null;
                    ShapeSpec frameCapturedShape = blk.shape;
                    // The presenter maps the entered rectangle into the form stored on the block.
                    // An unchanged result skips the edit and falls through to validation.
                    RectF newPdfRect = pres.mapToTarget(normInput);
                    if (!currentDisplayed.equals(newPdfRect)) {
                        // The dirty rectangle and indices record the old area and the block being
                        // edited before its bounds change.
                        s.dirtyRect.set(currentDisplayed);
                        s.blockIndex = blk.blockIndex;
                        s.pageIndex = blk.pageIndex;
                        b2.set(newPdfRect);
                        Matrix engineMatrix = null;
                        // Images get a transform computed from the old matrix and both rectangles,
                        // and they keep their frame. Text blocks instead take the new rectangle as
                        // their frame too.
                        if (blk.isImage()) {
                            engineMatrix = MatrixUtils.computeTransform(m2, currentDisplayed, newPdfRect);
                        }
                        if (blk.isImage()) {
                            blk.matrix = new Matrix(engineMatrix);
                            if (blk.shape != null && blk.shape.enabled) {
                                // An enabled shape is remapped from the shape captured before the
                                // edit.
                                blk.shape = frameCapturedShape.mapToRect(engineMatrix, currentDisplayed, newPdfRect);
                            }
                        } else {
                            b.set(newPdfRect);
                        }
                        s.selectBlock(blk);
                        s.resetDragState();
                        ((RefreshRunnable) pres.refresher).run();
                        // With no direct editor, the on-screen change stays and only the dialog
                        // closes.
                        PageBlocks engine = ((DelegateHolder) pres.documentProvider).getDirectEditor();
                        if (engine == null) {
                            dialog.dismiss();
                            return;
                        }
                        // Fresh copies go into the task, so later changes to the working
                        // rectangles and matrices cannot alter what is committed or restored.
                        RectF snapRectBefore = new RectF(currentDisplayed);
                        RectF snapRectAfter = new RectF(newPdfRect);
                        RectF snapOrig = new RectF(originalBeforeEdit);
                        Matrix snapMBefore = m2 != null ? new Matrix(m2) : null;
                        Matrix snapMAfter = engineMatrix != null ? new Matrix(engineMatrix) : null;
                        // This becomes fetchBounds, so the engine rectangle is read back after
                        // saving only for text blocks.
                        boolean snapImg = blk.isText();
                        // useAlternate stays true only for an image with an enabled shape, which
                        // makes the commit call applyImageMatrix instead of transformImage.
                        if (!blk.isImage() || blk.shape == null || !blk.shape.enabled) {
                            z = false;
                        }
                        // A false return means the task was not taken, so the block is restored
                        // here from the snapshots.
                        if (!((TextEditController) pres.executor).submit(new GeometryCommitTask(pres, blk, z,
                                engine, snapRectAfter, snapMAfter, snapImg, snapRectBefore, snapOrig,
                                snapMBefore,
                                frameCapturedShape), true)) {
                            b2.set(snapRectBefore);
                            b.set(snapOrig);
                            blk.matrix = snapMBefore != null ? new Matrix(snapMBefore) : null;
                            blk.shape = frameCapturedShape != null ? frameCapturedShape : ShapeSpec.empty();
                            s.recycleBitmaps();
                            view.invalidate();
                        }
                        dialog.dismiss();
                        return;
                    }
                }
            }
            // Reached with no selection, a normalized size below 1, or a mapped rectangle equal to
            // the current bounds. The input is checked against the current bounds, and the dialog
            // closes without any edit if it passes.
            sb = s.selectedBlock;
            if (sb == null) {
                Toast.makeText(view.getContext(), R.string.chrome_geometry_invalid, Toast.LENGTH_SHORT).show();
                return;
            }
            RectF curve = ((TextBlock) sb).bounds;
            RectF entered = GeometryPresenter.normalizeRect(gr);
            if (!(entered.width() >= 1.0f) || !(entered.height() >= 1.0f)) {
                Toast.makeText(view.getContext(), R.string.chrome_geometry_invalid, Toast.LENGTH_SHORT).show();
                return;
            }
            RectF targetRect = pres.mapToTarget(entered);
            // Both the entered rectangle and the mapped rectangle must pass withinBounds against
            // the block's bounds.
            if (!GeometryPresenter.withinBounds(entered, curve) || !GeometryPresenter.withinBounds(targetRect, curve)) {
                Toast.makeText(view.getContext(), R.string.chrome_geometry_invalid, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            return;
        }
        // Also reached when a field is missing or when width or height is below 1.
        Toast.makeText(view.getContext(), R.string.chrome_geometry_invalid, Toast.LENGTH_SHORT).show();
    }
}
