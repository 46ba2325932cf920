/*
 * Runs the selection context-menu commands against EditState and the PDF engine. Edit, duplicate,
 * delete, rotate and reorder check the selection and then submit engine work to the
 * TextEditController, and reorder and rotate change the in-memory state first. Geometry opens a
 * GeometryPresenter dialog. Align and distribute change block bounds in place on the calling
 * thread, then recordBoundsChange queues a BlockTranslateTask that persists the move, or puts the
 * old bounds back when it cannot be queued. The two constructors fill the untyped helper fields
 * with different types, and the casts in each command expect the types that the first constructor
 * builds.
 */
package pdf.editor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.dispatch.DelegateHandler;
import app.layout.LayoutFactory;
import app.model.DelegateHolder;
import app.pdf.editor.PdfTextActions;
import app.pdf.editor.ReadingLayoutHost;
import app.shape.ShapeSpec;
import app.sort.EdgeComparator;
import app.state.CollectionUtils;
import app.state.DialogSession;
import app.state.TaggedDispatcher;
import blockmodel.TextBlock;
import com.briteto.pdfreader.pdfviewer.R;
import database.RefreshRunnable;
import geometry.MatrixUtils;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import presenter.GeometryPresenter;

import java.util.ArrayList;
import java.util.Collections;

/** Executes context-menu commands on the selected blocks. */
public final class SelectionActions {
    public final ReadingLayoutHost view;
    public final DelegateHolder documentProvider;
    public final EditState state;
    public final TextEditController executor;
    public final TaggedDispatcher transformer;
    public final PdfTextActions describer;
    /**
     * Holds a GeometryPresenter from the first constructor or a FontRejectionToast from the
     * second; the geometry command casts it to GeometryPresenter.
     */
    public final Object actionHelper;
    /**
     * Holds a TextBoundsController from the first constructor or a PdfTextActions from the second;
     * the edit command casts it to TextBoundsController.
     */
    public final Object boundsProvider;
    public final EditorController host;
    /**
     * Holds a DelegateHandler over state from the first constructor; reorderSelectedBlock casts it
     * to that type.
     */
    public final Object layers;
    /**
     * Holds a DialogSession tagged 23 from the first constructor; recordBoundsChange casts its
     * first to DelegateHolder and its second to TextEditController.
     */
    public final Object historyRecorder;

    /**
     * Builds the helpers itself; the presenter shares this object's view, provider, state,
     * executor and transformer, plus the refresher, which is not kept in a field here.
     */
    public SelectionActions(ReadingLayoutHost view,
                            DelegateHolder documentProvider,
                            EditState state,
                            TextBoundsController boundsProvider,
                            TextEditController executor,
                            TaggedDispatcher transformer,
                            PdfTextActions describer,
                            RefreshRunnable refresher,
                            EditorController host) {
        this.view = view;
        this.documentProvider = documentProvider;
        this.state = state;
        this.boundsProvider = boundsProvider;
        this.executor = executor;
        this.transformer = transformer;
        this.describer = describer;
        layers = new DelegateHandler(state);
        historyRecorder = new DialogSession(23,
                documentProvider, executor, transformer);
        GeometryPresenter presenter = new GeometryPresenter();
        presenter.view = view;
        presenter.documentProvider = documentProvider;
        presenter.state = state;
        presenter.executor = executor;
        presenter.transformer = transformer;
        presenter.refresher = refresher;
        actionHelper = presenter;
        this.host = host;
    }

    /**
     * Takes its helpers ready-made, and their types differ from those the first constructor
     * builds; this matters for the casts in performMenuAction and reorderSelectedBlock.
     */
    public SelectionActions(ReadingLayoutHost view,
                            DelegateHolder documentProvider,
                            EditState state,
                            TextEditController executor,
                            TaggedDispatcher transformer,
                            PdfTextActions describer,
                            PdfTextActions boundsProvider,
                            EditorController host,
                            EditorController layers,
                            RefreshRunnable historyRecorder) {
        actionHelper = new FontRejectionToast(this);
        this.view = view;
        this.documentProvider = documentProvider;
        this.state = state;
        this.executor = executor;
        this.transformer = transformer;
        this.describer = describer;
        this.boundsProvider = boundsProvider;
        this.host = host;
        this.layers = layers;
        this.historyRecorder = historyRecorder;
    }

    /**
     * Produces log text of the form "block=<type>#<index> page=<page> bounds=[l,t][r,b]"; null
     * gives "block=none", and a non-null block must have non-null bounds.
     */
    public static String describeBlock(TextBlock block) {
        if (block == null) {
            return "block=none";
        }
        return "block=" + block.type + "#" + block.blockIndex + " page=" + block.pageIndex
                + " bounds=" + block.bounds.toShortString();
    }

    /**
     * Scans the page's blocks in order and returns a copy of the bounds of the first entry with
     * the given blockIndex and non-null bounds. Null entries and entries with null bounds are
     * skipped. It returns null when nothing matches or when anything throws, including a document
     * that is not the engine.
     */
    public static RectF findBlockBounds(PageBlocks document, int pageIndex,
                                        int blockIndex) {
        try {
            ArrayList blocks = ((PdfEditorEngine) document)
                    .getTextBlocks(pageIndex);
            int size = blocks.size();
            int i = 0;
            while (i < size) {
                TextBlock block = (TextBlock) blocks.get(i);
                i++;
                if (block != null) {
                    RectF bounds = block.bounds;
                    if (block.blockIndex == blockIndex && bounds != null) {
                        return new RectF(bounds);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Executes a selection context-menu command: 1 edit, 2 duplicate, 3 delete,
     * 4/5 rotate, 6/7 layer order, 8-15 align or distribute, 16 geometry dialog.
     */
    public void performMenuAction(float worldX, float worldY, int action) {
        StringBuilder builder = CollectionUtils.builderWith(action,
                "performMenuAction action=", " selected=");
        com.facebook.appevents.ViewerHelpers.log(builder
                .append(PdfTextActions.describeBlock(state.selectedBlock))
                .append(" selectedBlock=").append(state.pendingCount).toString());
        switch (action) {
            case 1: {
                // A selected text block is edited from the centre of its rect, so rect
                // (10,20)-(110,60) starts at (60,40); any other selection uses the tapped world
                // point.
                TextBlock selectedBlock = state.selectedBlock;
                if (selectedBlock != null && selectedBlock.isText()) {
                    RectF bounds = ((TextBoundsController) boundsProvider)
                            .getBlockRect(state.selectedBlock);
                    host.beginEditAt(bounds.centerX(), bounds.centerY());
                } else {
                    host.beginEditAt(worldX, worldY);
                }
                break;
            }
            case 2: {
                TextBlock duplicateSource = state.selectedBlock;
                if (duplicateSource != null) {
                    PageBlocks targetDocument = documentProvider.getDirectEditor();
                    if (targetDocument != null) {
                        // The selection index is captured now, on this thread, and travels with
                        // BlockEditTask kind 0; the executor runs the duplicate later.
                        int duplicateIndex = state.selectedIndex;
                        com.facebook.appevents.ViewerHelpers.log("duplicateSelectedBlock start "
                                + PdfTextActions.describeBlock(duplicateSource));
                        executor.submit(new BlockEditTask(this, targetDocument,
                                duplicateSource, duplicateIndex, 0), true);
                    }
                }
                break;
            }
            case 16: {
                GeometryPresenter presenter = (GeometryPresenter) actionHelper;
                // Reads the selection through the presenter's own state reference, which the first
                // constructor sets to this same EditState.
                TextBlock geometryBlock = ((EditState) presenter.state).selectedBlock;
                if (geometryBlock != null) {
                    RectF blockBounds = geometryBlock.bounds;
                    if (blockBounds != null) {
                        Context context = ((ReadingLayoutHost) presenter.view).getContext();
                        // The four fields start from the block's current left, top, width and
                        // height in its bounds' units.
                        EditText xField = GeometryPresenter.createNumberField(context, blockBounds.left);
                        EditText yField = GeometryPresenter.createNumberField(context, blockBounds.top);
                        EditText widthField = GeometryPresenter.createNumberField(context, blockBounds.width());
                        EditText heightField = GeometryPresenter.createNumberField(context, blockBounds.height());
                        LinearLayout layout = LayoutFactory.createLinearLayout(1, context, 0);
                        // 20 dp of horizontal padding and half of that on top, with no bottom
                        // padding.
                        int padding = GeometryPresenter.dp(context, 20);
                        layout.setPadding(padding, padding / 2, padding, 0);
                        GeometryPresenter.addLabeledRow(layout, R.string.chrome_geometry_x, xField);
                        GeometryPresenter.addLabeledRow(layout, R.string.chrome_geometry_y, yField);
                        GeometryPresenter.addLabeledRow(layout, R.string.chrome_geometry_width, widthField);
                        GeometryPresenter.addLabeledRow(layout, R.string.chrome_geometry_height, heightField);
                        AlertDialog dialog = new AlertDialog.Builder(context)
                                .setTitle(R.string.chrome_geometry_title)
                                .setView(layout)
                                .setPositiveButton(R.string.chrome_geometry_apply, null)
                                .setNegativeButton(R.string.chrome_cancel, null)
                                .create();
                        dialog.show();
                        // The listener is set after show() so that it can keep the dialog open.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                                new GeometryApplyListener(presenter, xField, yField,
                                        widthField, heightField, dialog));
                    }
                }
                break;
            }
            case 3: {
                TextBlock deleteBlock = state.selectedBlock;
                // With nothing selected, delete only clears any selection leftovers and redraws.
                if (deleteBlock == null) {
                    state.clearSelection();
                    view.invalidate();
                } else {
                    PageBlocks targetDocument = documentProvider.getDirectEditor();
                    if (targetDocument != null) {
                        int deleteIndex = state.selectedIndex;
                        com.facebook.appevents.ViewerHelpers.log("deleteSelectedBlock start "
                                + PdfTextActions.describeBlock(deleteBlock));
                        // BlockEditTask kind 1 performs the delete, while kind 0 above duplicates.
                        executor.submit(new BlockEditTask(this, targetDocument,
                                deleteBlock, deleteIndex, 1), true);
                    }
                }
                break;
            }
            case 4:
                rotateSelectedImage(false);
                break;
            case 5:
                rotateSelectedImage(true);
                break;
            case 6:
                reorderSelectedBlock(true);
                break;
            case 7:
                reorderSelectedBlock(false);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                // Align and distribute need a multi-selection; otherwise the command does nothing
                // and records no history.
                if (!state.isMultiSelect()) {
                    break;
                }
                // 101-103 align left/center/right, 104-106 align top/center/bottom,
                // 107/108 distribute horizontally/vertically.
                int mode;
                switch (action) {
                    case 8:
                        mode = 101;
                        break;
                    case 9:
                        mode = 102;
                        break;
                    case 10:
                        mode = 103;
                        break;
                    case 11:
                        mode = 104;
                        break;
                    case 12:
                        mode = 105;
                        break;
                    case 13:
                        mode = 106;
                        break;
                    case 14:
                        mode = 107;
                        break;
                    case 15:
                        mode = 108;
                        break;
                    default:
                        mode = 0;
                        break;
                }
                if (mode == 0) {
                    break;
                }
                // The selection is copied, so before, after and the BlockTranslateTask all index
                // the same list even if state.selectedBlocks changes meanwhile.
                ArrayList selection = new ArrayList<>(state.selectedBlocks);
                RectF[] before = DialogSession.captureBounds(selection);
                // Only blocks with non-empty bounds move, but every block stays in the selection
                // and in the before/after snapshots.
                ArrayList targets = new ArrayList<>();
                for (int k = 0; k < selection.size(); k++) {
                    TextBlock block = (TextBlock) selection.get(k);
                    if (block != null) {
                        RectF blockBounds = block.bounds;
                        if (blockBounds != null && !blockBounds.isEmpty()) {
                            targets.add(block);
                        }
                    }
                }
                boolean changed = false;
                if (mode != 107 && mode != 108) {
                    // Alignment needs at least two movable blocks; with fewer, changed stays false
                    // and the command ends.
                    if (targets.size() >= 2) {
                        // The union of all target rects is the reference box that every block
                        // aligns to.
                        RectF union = new RectF();
                        for (int k = 0; k < targets.size(); k++) {
                            RectF blockBounds = ((TextBlock) targets.get(k)).bounds;
                            if (union.isEmpty()) {
                                union.set(blockBounds);
                            } else {
                                union.union(blockBounds);
                            }
                        }
                        for (int k = 0; k < targets.size(); k++) {
                            TextBlock block = (TextBlock) targets.get(k);
                            RectF current = block.bounds;
                            RectF aligned;
                            if (current != null && !current.isEmpty() && !union.isEmpty()) {
                                float width = current.width();
                                float height = current.height();
                                // Each block keeps its width and height, and only one axis
                                // changes. With a union of 40..240 and a block at 100..160 (width
                                // 60), mode 101 gives 40..100, 102 gives 110..170 around centre
                                // 140, and 103 gives 180..240.
                                aligned = new RectF(current);
                                switch (mode) {
                                    case 101:
                                        aligned.left = union.left;
                                        aligned.right = aligned.left + width;
                                        break;
                                    case 102:
                                        aligned.left = union.centerX() - 0.5F * width;
                                        aligned.right = aligned.left + width;
                                        break;
                                    case 103:
                                        aligned.right = union.right;
                                        aligned.left = aligned.right - width;
                                        break;
                                    case 104:
                                        aligned.top = union.top;
                                        aligned.bottom = aligned.top + height;
                                        break;
                                    case 105:
                                        aligned.top = union.centerY() - 0.5F * height;
                                        aligned.bottom = aligned.top + height;
                                        break;
                                    case 106:
                                        aligned.bottom = union.bottom;
                                        aligned.top = aligned.bottom - height;
                                        break;
                                    default:
                                        aligned = null;
                                        break;
                                }
                            } else {
                                aligned = null;
                            }
                            // assignIfChanged writes into block.bounds in place; changed turns
                            // true only if some block actually moved.
                            if (aligned != null && MatrixUtils.assignIfChanged(block.bounds, aligned)) {
                                changed = true;
                            }
                        }
                    }
                } else if (targets.size() >= 3) {
                    boolean horizontal = mode == 107;
                    // Sorting by edge along the chosen axis makes the first and last entries the
                    // outer ends of the span.
                    Collections.sort(targets, new EdgeComparator(horizontal));
                    TextBlock first = (TextBlock) targets.get(0);
                    TextBlock last = (TextBlock) CollectionUtils.getFromEnd(1, targets);
                    RectF firstBounds = first.bounds;
                    float position = horizontal ? firstBounds.left : firstBounds.top;
                    RectF lastBounds = last.bounds;
                    float end = horizontal ? lastBounds.right : lastBounds.bottom;
                    float total = 0.0F;
                    for (int k = 0; k < targets.size(); k++) {
                        RectF blockBounds = ((TextBlock) targets.get(k)).bounds;
                        total += horizontal ? blockBounds.width() : blockBounds.height();
                    }
                    // Spaces the gaps equally. With a span of 0..300 and three widths of 50, gap =
                    // (300 - 0 - 150) / 2 = 75, which places the blocks at 0, 125 and 250. When
                    // the sizes exceed the span, the gap is negative and the blocks overlap
                    // evenly.
                    float gap = (end - position - total) / (targets.size() - 1);
                    for (int k = 0; k < targets.size(); k++) {
                        TextBlock block = (TextBlock) targets.get(k);
                        RectF current = block.bounds;
                        // The first block stays where it is, and each next block starts at the
                        // previous start plus its size plus the gap, so the last one ends at the
                        // span end.
                        float size = horizontal ? current.width() : current.height();
                        RectF distributed = new RectF(block.bounds);
                        if (horizontal) {
                            distributed.left = position;
                            distributed.right = position + size;
                        } else {
                            distributed.top = position;
                            distributed.bottom = position + size;
                        }
                        if (MatrixUtils.assignIfChanged(block.bounds, distributed)) {
                            changed = true;
                        }
                        position += size + gap;
                    }
                }
                // When nothing moved, there is no redraw, no reselection and no history entry.
                if (!changed) {
                    break;
                }
                // The after snapshot is taken once all bounds are updated; before and after are
                // index-aligned with selection.
                RectF[] after = DialogSession.captureBounds(selection);
                // Reselects the same blocks so that selection state reflects their new bounds.
                state.selectBlocks(selection);
                view.invalidate();
                recordBoundsChange((DialogSession) historyRecorder, selection,
                        before, after, "alignDistribute");
                break;
            }
            default:
                break;
        }
    }

    /** Moves the selected block to the front or back of z-order. */
    public void reorderSelectedBlock(boolean toFront) {
        // Requires the DelegateHandler that only the first constructor stores.
        DelegateHandler targetLayers = (DelegateHandler) layers;
        TextBlock reorderBlock = state.selectedBlock;
        if (reorderBlock == null) {
            return;
        }
        PageBlocks targetDocument = documentProvider.getDirectEditor();
        if (targetDocument == null) {
            Toast.makeText(view.getContext(), R.string.chrome_layers_reorder_failed,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Position in the data list before the move, used to undo the local move if the engine
        // task cannot be submitted.
        int originalIndex = state.dataList.indexOf(reorderBlock);
        boolean changed;
        if (toFront) {
            ArrayList layerStack = ((EditState) targetLayers.target).dataList;
            // To front targets the last position of the layer stack and to back targets position
            // 0; an empty stack counts as no change.
            changed = layerStack.isEmpty() ? false : targetLayers.moveItem(layerStack.size() - 1);
        } else {
            changed = targetLayers.moveItem(0);
        }
        com.facebook.appevents.ViewerHelpers.log("reorderSelectedBlock start front="
                + toFront + " changed=" + changed
                + " selected=" + PdfTextActions.describeBlock(reorderBlock));
        if (changed) {
            // The local order change is shown right away, before the engine task has run.
            view.invalidate();
        }
        DeferredGeometryTask reorderTask = new DeferredGeometryTask(3,
                this, targetDocument, reorderBlock, toFront);
        // If the executor refuses the task, any local move is undone, the view is redrawn and a
        // toast reports the failure.
        if (!executor.submit(reorderTask, true)) {
            if (changed) {
                targetLayers.moveItem(originalIndex);
            }
            view.invalidate();
            Toast.makeText(view.getContext(), R.string.chrome_layers_reorder_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /** Rotates the selected image by 90 degrees and submits the new matrix. */
    public void rotateSelectedImage(boolean clockwise) {
        TextBlock rotateBlock = state.selectedBlock;
        if (rotateBlock == null || !rotateBlock.isImage()) {
            return;
        }
        PageBlocks targetDocument = documentProvider.getDirectEditor();
        if (targetDocument == null) {
            return;
        }
        int originalIndex = state.selectedIndex;
        RectF originalBounds = new RectF(rotateBlock.bounds);
        // Works on a copy of the existing matrix, or on a matrix derived from the bounds when the
        // block has none, so the block's own matrix is not modified here.
        Matrix originalMatrix = rotateBlock.matrix != null
                ? new Matrix(rotateBlock.matrix)
                : MatrixUtils.matrixForRect(originalBounds);
        float angle = clockwise ? 90.0F : -90.0F;
        float pivotX = originalBounds.centerX();
        float pivotY = originalBounds.centerY();
        Matrix replacementMatrix = new Matrix(originalMatrix);
        // Rotates about the centre of the bounds, so the image turns in place; bounds centred at
        // (150, 200) stay centred there.
        replacementMatrix.postRotate(angle, pivotX, pivotY);
        com.facebook.appevents.ViewerHelpers.log("rotateSelectedImage start clockwise="
                + clockwise + " " + PdfTextActions.describeBlock(rotateBlock));
        // The task receives the unrotated bounds and the selection index along with the new
        // matrix, and the block itself is not changed here.
        RotateImageRunnable task = new RotateImageRunnable(this, targetDocument, rotateBlock,
                clockwise, originalBounds, replacementMatrix, originalIndex);
        executor.submit(task, true);
    }
    /**
     * Persists a move of the selection that is already shown: a worker of the session's queue
     * moves each block in the engine (an image with its matrix shifted like its bounds) and saves
     * the page, and ActionRunnable kind 1 records the edit or puts the old bounds back. Without a
     * direct editor, or when the queue refuses the work, the old bounds go back at once.
     */
    public static void recordBoundsChange(DialogSession session, ArrayList selection, RectF[] before,
                                          RectF[] after, String tag) {
        int count = selection.size();
        // Every array is index-aligned with selection; entries for null blocks or missing
        // snapshots stay null.
        Matrix[] matrices = new Matrix[count];
        RectF[] frames = new RectF[count];
        ShapeSpec[] shapes = new ShapeSpec[count];
        RectF oldBounds = new RectF();
        RectF newBounds = new RectF();
        for (int i = 0; i < count; i++) {
            TextBlock block = (TextBlock) selection.get(i);
            if (block == null || before[i] == null || after[i] == null) {
                continue;
            }
            frames[i] = new RectF(block.frame);
            // The shape reference is stored as is, not copied.
            shapes[i] = block.shape;
            if (block.matrix != null) {
                matrices[i] = new Matrix(block.matrix);
                // The matrix shifts by the top-left delta only, so left 10→25 and top 40→30
                // translate it by (15, -10); size changes do not enter the matrix.
                matrices[i].postTranslate(after[i].left - before[i].left, after[i].top - before[i].top);
            }
            // oldBounds and newBounds start empty and grow to enclose every before and after rect,
            // covering both the vacated and the newly occupied area.
            oldBounds.union(before[i]);
            newBounds.union(after[i]);
        }
        TextEditController queue = (TextEditController) session.second;
        PageBlocks page = ((DelegateHolder) session.first).getDirectEditor();
        if (page == null || !queue.submit(new BlockTranslateTask(session, selection, before, after, matrices, page,
                tag, oldBounds, newBounds, frames, matrices, shapes), true)) {
            ActionRunnable.restore(selection, before, queue);
        }
    }
}
