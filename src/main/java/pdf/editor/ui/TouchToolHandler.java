/*
 * Turns taps and drag starts on a page into editing actions on the shared EditState. handleTap
 * branches first on the insert tools, which place a default text or image rectangle at the tap.
 * Next it handles a hit block, which is selected and possibly edited, and finally the kind of page
 * area hit. Placement rectangles are stored as fractions of the displayed view, and image
 * insertion is handed to the renderer's queue as an InsertImageRunnable. applyPendingRects copies
 * gesture results held in the state onto the selected blocks.
 */
package pdf.editor.ui;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import app.editor.EditAction;
import app.model.DelegateHolder;
import app.pdf.editor.PdfTextActions;
import app.pdf.editor.ReadingLayoutHost;
import app.task.TaskRunnable;
import com.facebook.appevents.ViewerHelpers;
import com.facebook.appevents.n;
import database.RefreshRunnable;
import geometry.MatrixUtils;
import java.io.File;
import java.util.ArrayList;
import blockmodel.TextBlock;
import navigation.PageBlocks;

public final class TouchToolHandler {
    public final EditState editorState;
    public final TextBoundsController pageManager;
    public final EditorController textEditor;
    public final BlockRenderer imageInserter;
    public final PdfTextActions gestureSelector;
    public final RefreshRunnable onDoneCallback;
    public final ActionRunner onDoneTask;
    public final SelectionActions viewHost;
    public final ReadingLayoutHost document;
    public final TaskRunnable overlayHost;

    public boolean gestureActive;
    public boolean dragging;
    public boolean scaling;
    public boolean moved;
    public long lastTouchTime;
    public float scaleX;
    public float scaleY;

    public TouchToolHandler(
            ReadingLayoutHost viewInterface,
            EditState state,
            TextBoundsController manager,
            EditorController onEdit,
            SelectionActions host,
            BlockRenderer editor,
            PdfTextActions actions,
            RefreshRunnable runner,
            TaskRunnable delegate,
            ActionRunner opener) {
        document = viewInterface;
        editorState = state;
        pageManager = manager;
        textEditor = onEdit;
        viewHost = host;
        imageInserter = editor;
        gestureSelector = actions;
        onDoneCallback = runner;
        overlayHost = delegate;
        onDoneTask = opener;
    }

    public void handleTap(float nextX, float nextY) {
        EditState state = editorState;
        ViewerHelpers.log("handleTap tool="
                + state.mode + " x=" + nextX + " y=" + nextY
                + " hit=" + pageManager.getBlockKindAt(nextX, nextY)
                + " pageHit=" + PdfTextActions.describeBlock(
                pageManager.findBlockAt(nextX, nextY, null))
                + " editing=" + state.textEditing);
        // InsertText ends any edit, empties the buffer with caret 0 and starts a fresh edit at the
        // tap. placeTextRect fills defaultCropRect in place, so the reassignment keeps the same
        // object.
        if (state.mode == EditAction.InsertText) {
            textEditor.endEdit(true, true);
            state.clearSelection();
            textEditor.applyText(0, "");
            state.insertingText = true;

            RectF rect = state.defaultCropRect;
            rect = placeTextRect(nextX, nextY, rect);
            textEditor.beginEditAt(nextX, nextY);
            onDoneTask.run();
            return;
        }

        if (state.mode == EditAction.InsertImage) {
            textEditor.endEdit(true, true);
            state.clearSelection();

            RectF rect2 = state.defaultMarginRect;
            rect2 = placeImageRect(rect2, nextX, nextY);
            // clickMode 2 is set before any persist. The insert runs only while a pending path is
            // set, so a tap without a chosen image just places the rectangle.
            state.clickMode = 2;
            if (state.pendingImagePath != null) {
                persistInsertedImage(rect2, nextX, nextY);
            }
            onDoneTask.run();
            document.invalidate();
            return;
        }

        // When the first hit is missing or not editable, the lookup is repeated with the current
        // selection passed in.
        TextBlock block = pageManager.findBlockAt(nextX, nextY, null);
        if (block == null || !block.isEditable()) {
            block = pageManager.findBlockAt(nextX, nextY, pageManager.state.selectedBlock);
        }

        if (block != null) {
            boolean reEnterEdit = false;
            // Captured before endEdit runs, so it reflects the insert session that was active when
            // the tap arrived.
            boolean insertTextAction = state.textEditing
                    && state.insertingText
                    && state.selectedBlock != block;

            // When leaving an edit for another block, endEdit(false, false) is used if the new
            // block is editable and endEdit(true, false) if it is not.
            if (state.textEditing && state.selectedBlock != block) {
                if (block.isEditable()) {
                    textEditor.endEdit(false, false);
                } else {
                    textEditor.endEdit(true, false);
                }
                if (insertTextAction) {
                    state.resetCursor();
                }
            }

            // Checked before selectBlock changes the selection, so tapping the block already
            // selected or edited enters editing. Tapping another block begins editing only if
            // state.textEditing is still set after the steps above.
            if (block == state.editBlock
                    || block == state.selectedBlock) {
                reEnterEdit = true;
            }
            textEditor.selectBlock(block);
            if (block.isEditable()) {
                if (state.textEditing || reEnterEdit) {
                    textEditor.beginEditAt(nextX, nextY);
                }
            } else {
                // A non-editable block is selected first, then any edit is closed with
                // endEdit(true, true).
                textEditor.endEdit(true, true);
            }
            // The underlay is refreshed only for a single selected block outside text editing.
            if (!state.textEditing
                    && state.selectedBlock != null
                    && !state.isMultiSelect()) {
                imageInserter.updateUnderlay();
            }
            document.invalidate();
            return;
        }

        int kind = pageManager.getBlockKindAt(nextX, nextY);
        // For kind 1 with no block under the tap, an edit begins directly when textEditing is set
        // or the view is unscaled on both axes; when zoomed, it only records clickMode 1.
        if (kind == 1) {
            if (state.selectedBlock != null) {
                textEditor.endEdit(true, true);
            }
            state.clearSelection();
            if (state.textEditing
                    || document.getScaleX() == 1 && document.getScaleY() == 1) {
                textEditor.beginEditAt(nextX, nextY);
            } else {
                state.clickMode = 1;
            }
        } else if (kind == 2) {
            textEditor.endEdit(true, true);
            state.clearSelection();
            state.clickMode = 2;
        } else {
            textEditor.endEdit(true, true);
            state.clearSelection();
        }
        document.invalidate();
        // onDoneCallback runs only on this no-block path; the block branch and the insert-tool
        // branches return before reaching it.
        onDoneCallback.run();
    }

    /**
     * Sizes the box in pixels, then stores it in rect as view fractions; rect is left untouched
     * when the view is absent or zero-sized. Example: a 1000x2000 view at 0,0 with density 2 gives
     * width min(420, max(240, 300)) = 300 and height min(200, max(96, 120)) = 120. A tap at
     * 500,1000 then yields 0.5,0.5 to 0.8,0.56 before clampToUnit.
     */
    private RectF placeTextRect(float nextX, float nextY, RectF rect) {
        TextBoundsController pageLayer_ = pageManager;
        TextPaints localTextPaints = pageLayer_.paintHelper;
        View view = pageLayer_.getDisplayedView2();
        if (view != null && view.getWidth() != 0 && view.getHeight() != 0) {
            float density = localTextPaints.density();
            float defaultWidth = Math.min(view.getWidth() * 0.42f, Math.max(
                    120.0f * density,
                    view.getWidth() * 0.3f));
            float defaultHeight = Math.min(view.getHeight() * 0.1f, Math.max(
                    density * 48.0f,
                    view.getHeight() * 0.06f));
            float left = (nextX - view.getLeft()) / view.getWidth();
            float top = (nextY - view.getTop()) / view.getHeight();
            rect.set(left, top, left + defaultWidth / view.getWidth(),
                    top + defaultHeight / view.getHeight());
            n.clampToUnit(rect);
            ViewerHelpers.log("placeTextRect px="
                    + defaultWidth + "x" + defaultHeight
                    + " normalized=" + rect.toShortString());
            return rect;
        }
        return rect;
    }

    /**
     * Fits the image box within 58% of the view width and 32% of its height at the given aspect.
     * It then raises the box toward floors of 120 and 90 times density without breaking those
     * caps. The aspect is clamped to [0.05, 20], which keeps the divisions by aspect finite.
     */
    private RectF placeImageRect(RectF rect, float nextX, float nextY) {
        TextBoundsController pageLayer_ = pageManager;
        TextPaints localTextPaints = pageLayer_.paintHelper;
        EditState localEditState = editorState;
        float aspect = localEditState.aspectRatio;
        View view = pageLayer_.getDisplayedView2();
        if (view != null && view.getWidth() != 0 && view.getHeight() != 0) {
            float density = localTextPaints.density();
            aspect = Math.max(0.05f, Math.min(20f, aspect));
            float maxWidth = view.getWidth() * 0.58f;
            float maxHeight = view.getHeight() * 0.32f;
            float minWidth = Math.min(maxWidth, density * 120.0f);
            float minHeight = Math.min(maxHeight, density * 90.0f);
            // Example: a 1000x2000 view, density 2 and aspect 4:3 give width 580 and height 435.
            // That is under the 640 cap and above the 240 and 180 floors, so 580x435 stands.
            float width = maxWidth;
            float height = width / aspect;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * aspect;
            }
            if (width < minWidth && maxWidth >= minWidth) {
                width = minWidth;
                height = width / aspect;
                if (height > maxHeight) {
                    height = maxHeight;
                    width = height * aspect;
                }
            }
            // The height floor can push width past maxWidth, so width is re-capped and height
            // recomputed, which may leave height below minHeight.
            if (height < minHeight && maxHeight >= minHeight) {
                height = minHeight;
                width = height * aspect;
                if (width > maxWidth) {
                    width = maxWidth;
                    height = width / aspect;
                }
            }
            float left = (nextX - view.getLeft()) / view.getWidth();
            float top = (nextY - view.getTop()) / view.getHeight();
            rect.set(left, top, left + width / view.getWidth(),
                    top + height / view.getHeight());
            n.clampToUnit(rect);
            ViewerHelpers.log("placeImageRect aspect="
                    + aspect + " px=" + width + "x" + height
                    + " normalized=" + rect.toShortString());
            return rect;
        }
        return rect;
    }

    /**
     * Starts the queued insert of the chosen image. It needs a non-empty pending path and a direct
     * editor from the host; otherwise it logs and returns.
     */
    private void persistInsertedImage(RectF rect, float nextX, float nextY) {
        BlockRenderer editor = imageInserter;
        DelegateHolder delegate = editor.host;
        EditState localEditState = editor.editState;
        String path = localEditState.pendingImagePath;
        if (path == null || path.length() == 0) {
            ViewerHelpers.log("persistInsertedImage skip no path");
            return;
        }
        PageBlocks engine = delegate.getDirectEditor();
        if (engine == null) {
            ViewerHelpers.log("persistInsertedImage no engine path=".concat(path));
            return;
        }
        int pageIndex = delegate.getCurrentPage();
        TextBoundsController pageLayer = editor.callbacks;
        // Bounds come from defaultMarginRect, which handleTap has just filled via placeImageRect.
        // They are converted to view coordinates and then to document coordinates.
        RectF previewBounds = pageLayer.toViewCoords(localEditState.defaultMarginRect);
        previewBounds = pageLayer.getTransform().toDocument(previewBounds);
        Matrix image = MatrixUtils.matrixForRect(previewBounds);
        RectF bounds = new RectF(previewBounds);
        int editStart = localEditState.editOffset;
        // Clearing pendingImagePath before submitting stops a later tap from inserting the same
        // file again. The aspect is reset to 4:3 for the next image.
        localEditState.pendingImagePath = null;
        localEditState.insertedImagePath = path;
        localEditState.aspectRatio = 1.3333334f;
        ViewerHelpers.log("persistInsertedImage start page="
                + pageIndex + " path=" + path + " bounds="
                + previewBounds.toShortString());
        TextEditController imageTool_ = editor.renderQueue;
        InsertImageRunnable runnable = new InsertImageRunnable(
                editor,
                path,
                engine,
                pageIndex,
                image,
                editStart,
                previewBounds,
                bounds);
        boolean submitted = imageTool_.submit(runnable, true);
        // When the queue refuses the runnable, insertedImagePath is dropped as well, and any error
        // from the delete is swallowed.
        if (!submitted) {
            clearInsertedImagePath(editStart, path, localEditState);
            // The copied image is not needed when the insert could not be queued.
            try {
                new File(path).delete();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Clears insertedImagePath only while it still equals path, so a newer image recorded
     * meanwhile is kept.
     */
    private void clearInsertedImagePath(int editStart, String path, EditState localEditState) {
        if (path.equals(localEditState.insertedImagePath)) {
            localEditState.insertedImagePath = null;
        }
    }

    /**
     * Does nothing while pendingBounds is empty. Per-block rects are applied by index only when
     * pendingStack matches the selection size, and null entries are skipped. In every other case,
     * including a size mismatch, pendingBounds goes to selectedBlock alone.
     */
    public void applyPendingRects() {
        EditState state = editorState;
        ArrayList<RectF> bounds = state.pendingStack;
        ArrayList<TextBlock> blocks = state.selectedBlocks;
        RectF bounds2 = state.pendingBounds;
        if (bounds2.isEmpty()) {
            return;
        }
        if (state.isMultiSelect()
                && bounds.size() == blocks.size()) {
            for (int i = 0; i < blocks.size(); i++) {
                TextBlock block = blocks.get(i);
                RectF bounds3 = bounds.get(i);
                if (block != null && bounds3 != null) {
                    block.bounds.set(bounds3);
                }
            }
        } else {
            TextBlock block = state.selectedBlock;
            if (block != null) {
                block.bounds.set(bounds2);
                // The view matrix is copied only when the gesture changed it and the block carries
                // a matrix.
                if (state.matrixChanged && state.selectedBlock.matrix != null) {
                    state.selectedBlock.matrix.set(state.viewMatrix);
                }
            }
        }
    }

    /**
     * Returns whether a word selection started. During editing it selects the word at the point.
     * Otherwise it first enters editing, but only for an editable block in a kind 1 area, and
     * returns false for anything else.
     */
    public boolean tryBeginDrag(float nextX, float nextY) {
        EditState state = editorState;
        if (state.textEditing) {
            return gestureSelector.selectWordAt(nextX, nextY);
        }

        TextBoundsController pageLayer = pageManager;
        TextBlock hitBlock = pageLayer.findBlockAt(nextX, nextY, null);
        if (pageLayer.getBlockKindAt(nextX, nextY) == 1
                && hitBlock != null && hitBlock.isEditable()) {
            textEditor.selectBlock(hitBlock);
            textEditor.beginEditAt(nextX, nextY);
            return gestureSelector.selectWordAt(nextX, nextY);
        }
        return false;
    }
}
