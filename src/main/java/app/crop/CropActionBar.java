/*
 * Dock bar that turns the crop screen's three action ids into work on the CropController set as
 * its listener. Id 1 resets the session's current shape to a rectangle over the base bounds and
 * redraws. Id 2 cancels, either through the sheet dialog or by returning the editor to PDF
 * editing. Id 3 queues a page task that applies the sanitized shape to the selected image, if
 * there is one, and then returns to PDF editing. Each branch casts the listener to CropController,
 * so the listener must be one.
 */
package app.crop;

import android.content.Context;
import android.graphics.RectF;

import app.sheet.LabeledDockBar;
import app.sheet.SelectionListener;
import app.sheet.DismissReason;
import app.sheet.SheetDialogLayout;

import app.pdf.editor.PdfTextActions;

import pdf.editor.ui.EditState;
import pdf.editor.ui.SelectionActions;
import pdf.editor.ui.ReloadPageRunnable;

import app.model.AnnotationTool;
import app.model.DocumentModeController;

import app.editor.EditController;

import navigation.PageBlocks;

import blockmodel.TextBlock;

import app.shape.ShapeSpec;
import app.shape.ShapeState;
import app.shape.ShapeType;

public final class CropActionBar extends LabeledDockBar implements SelectionListener {

    /**
     * Receives the action ids and is set through setListener; while it is null, every action is
     * ignored.
     */
    public CropActionListener listener;

    @Override
    public final void onSelected(int actionId) {
        // Reads the field once into a local, so the null check and all the casts use the same
        // reference.
        CropActionListener listener = this.listener;
        if (listener != null) {
            if (actionId == 1) {
                CropController handler = (CropController) listener;
                ShapeState session = handler.session;
                // Reset needs an active session; without one there is nothing to reset.
                if (session == null) {
                    return;
                }
                // Builds a fresh rectangle spec on a copy of baseBounds, so later edits to current
                // leave baseBounds untouched, and keeps the original matrix. The screen frame is
                // then recomputed from the new bounds, the overlay redrawn and the panel's buttons
                // and slider resynced.
                session.current = ShapeSpec.create(
                    ShapeType.RECT, new RectF(session.baseBounds), session.original.matrix, 0.0f, 0.5f, 5);
                handler.updateScreenFrame();
                handler.overlay.invalidate();
                handler.panel.refreshControls();
                return;
            }
            if (actionId == 2) {
                CropController handler = (CropController) listener;
                // When a sheet dialog is showing, dismissing it with CANCEL is the whole action;
                // only without a dialog is the editor switched back to EDIT_PDF directly.
                SheetDialogLayout dialog = handler.resultCallback;
                if (dialog != null) {
                    dialog.setOption(DismissReason.CANCEL);
                    return;
                } else {
                    DocumentModeController editor = handler.editor;
                    if (editor != null) {
                        editor.setSubMode(AnnotationTool.EDIT_PDF);
                        return;
                    }
                    return;
                }
            }
            if (actionId == 3) {
                CropController handler = (CropController) listener;
                DocumentModeController editor = handler.editor;
                // Apply needs both an editor and a session; if either is missing, the action ends
                // without dismissing anything.
                if (editor == null) return;
                ShapeState session = handler.session;
                if (session == null) return;
                ShapeSpec shape = ShapeState.sanitize(session.current);
                SheetDialogLayout dialog = handler.resultCallback;
                if (dialog != null) {
                    // The dialog is dismissed with COMMIT before any image work is queued.
                    dialog.setOption(DismissReason.COMMIT);
                }
                EditController applySheet = editor.host.activity.getDirectEditor();
                if (applySheet != null) {
                    SelectionActions ctrl = applySheet.session.overlay;
                    EditState sel = ctrl.state;
                    TextBlock image = sel.selectedBlock;
                    // The crop only runs when the selected block is an image and the sanitized
                    // shape is enabled; otherwise the method still leaves crop mode below.
                    if (image != null && image.isImage() && shape.enabled) {
                        PageBlocks doc = ctrl.documentProvider.getDirectEditor();
                        if (doc != null) {
                            // The original bounds and the crop frame are copied into new
                            // rectangles before being handed to the task.
                            RectF original = new RectF(image.bounds);
                            RectF frame = new RectF(shape.bounds);
                            int pageIndex = sel.pageIndex;
                            // Logs the block, the shape type and the frame before the task is
                            // queued.
                            com.facebook.appevents.ViewerHelpers.log(
                                "applySelectedImageClipCrop start "
                                    + PdfTextActions.describeBlock(image)
                                    + " shape="
                                    + shape.shapeType
                                    + " frame="
                                    + frame
                            );
                            // The crop itself runs as a submitted task, using the page index read
                            // from the selection state at this moment.
                            ctrl.executor.submit(
                                new ReloadPageRunnable(
                                    ctrl, doc, image, shape, frame, pageIndex, original),
                                true
                            );
                        }
                    }
                }
                // Switches to EDIT_PDF whether or not an image crop was submitted.
                editor.setSubMode(AnnotationTool.EDIT_PDF);
            }
        }
    }

    public CropActionBar(Context context) {
        super(context);
    }

    /**
     * CropController passes itself here after building the bar.
     */
    public void setListener(CropActionListener l) {
        this.listener = l;
    }
}
