/*
 * Decides when the selected text block needs a freshly rendered underlay bitmap, and rolls a block
 * back after a bounds change is refused. updateUnderlay works out the target area from the state's
 * override, preview or block bounds and pads it. It then checks two things: whether the cached
 * bitmap in EditState already covers that area at the current scale, and whether the same request
 * is already pending in this object's last* fields. Only if both fail does it submit an
 * UnderlayRenderTask tagged with a new generation number. When that render finishes,
 * TimedEditorTask kind 1 clears the pending fields and adopts or recycles the bitmap.
 */
package pdf.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;

import blockmodel.TextBlock;
import app.state.DialogSession;
import app.state.TaggedDispatcher;
import app.model.DelegateHolder;
import app.util.FieldMath;
import app.pdf.editor.PdfTextActions;
import app.pdf.editor.ReadingLayoutHost;
import navigation.PageBlocks;
import app.shape.ShapeSpec;

public final class BlockRenderer {

    /**
     * Shared by every instance and read by TimedEditorTask; it is passed to resolveBounds when no
     * override applies, so it has to stay empty.
     */
    public static final RectF emptyRect = new RectF();
    /**
     * Together with lastPage, lastBlock and lastBounds, holds the key of the most recent render
     * request; lastPage -1 means none is pending, so the next updateUnderlay call can submit
     * again.
     */
    public float scale;
    public final RectF targetBounds = new RectF();
    public final RectF paddedBounds = new RectF();
    public int lastPage = -1;
    public int lastBlock = -1;
    public final RectF lastBounds = new RectF();
    public final ReadingLayoutHost view;
    public final DelegateHolder host;
    public final EditState editState;
    public final TextBoundsController callbacks;
    public final TextEditController renderQueue;
    public final TaggedDispatcher fonts;
    public final PdfTextActions startHandle;
    public final PdfTextActions endHandle;
    public final DialogSession selectionHandler;

    public BlockRenderer(ReadingLayoutHost readingLayoutHost, DelegateHolder delegateHolder, EditState editState, TextBoundsController textBoundsController, TextEditController EditorTaskQueue, TaggedDispatcher editorFontCatalogue, PdfTextActions dragHandle, PdfTextActions dragHandle2) {
        this.view = readingLayoutHost;
        this.host = delegateHolder;
        this.editState = editState;
        this.callbacks = textBoundsController;
        this.renderQueue = EditorTaskQueue;
        this.fonts = editorFontCatalogue;
        this.startHandle = dragHandle;
        this.endHandle = dragHandle2;
        this.selectionHandler = new DialogSession(23, delegateHolder, EditorTaskQueue, editorFontCatalogue);
    }

    /**
     * Builds a log label; a null block gives "block=none", and the font part appears only when
     * substitutedFont is set.
     */
    public static String describeBlock(TextBlock block) {
        if (block == null) {
            return "block=none";
        }
        return "block=" + block.objectNum + "#" + block.blockIndex + " page=" + block.pageIndex + (block.substitutedFont ? " fontSubstituted=" + block.substituteFont : "") + " bounds=" + block.bounds.toShortString();
    }

    /**
     * True only for a non-null block whose shape is non-null and has enabled set; null at either
     * level gives false.
     */
    public static boolean hasRefusal(TextBlock block) {
        ShapeSpec spec;
        return block != null && (spec = block.shape) != null && spec.enabled;
    }

    /**
     * Does nothing unless a block is selected, multi-select is off and the host has a direct
     * editor.
     */
    public final void updateUnderlay() {
        EditState state = this.editState;
        TextBlock block = state.selectedBlock;
        RectF underlayBounds = state.underlayBounds;
        RectF boundsOverride = state.boundsOverride;
        if (block != null) {
            int page = block.pageIndex;
            int index = block.blockIndex;
            if (!state.isMultiSelect()) {
                PageBlocks editor = this.host.getDirectEditor();
                if (editor != null) {
                    // The override counts only when it is non-empty and recorded for this same
                    // page and block index; a stale override from another block falls back to
                    // emptyRect.
                    RectF src = boundsOverride.isEmpty() || state.overrideBlock != index || state.overridePage != page ? emptyRect : boundsOverride;
                    RectF previewBounds = state.previewBounds;
                    boolean effectiveOnly = state.effectiveOnly;
                    RectF blockBounds = block.bounds;
                    RectF target = this.targetBounds;
                    FieldMath.resolveBounds(src, previewBounds, effectiveOnly, target);
                    // If resolveBounds produces an empty rect, the block's own non-empty bounds
                    // are used instead.
                    if (target.isEmpty() && blockBounds != null && !blockBounds.isEmpty()) {
                        target.set(blockBounds);
                    }
                    this.paddedBounds.setEmpty();
                    if (!target.isEmpty()) {
                        this.paddedBounds.set(target);
                        // A negative inset grows the rect by 2.5 on every side, e.g. (10,10,50,30)
                        // becomes (7.5,7.5,52.5,32.5).
                        this.paddedBounds.inset(-2.5f, -2.5f);
                    }
                    if (!this.paddedBounds.isEmpty()) {
                        RectF requested = new RectF(this.paddedBounds);
                        // Clamped so a zero or negative view scale is never stored or sent to the
                        // renderer.
                        float max = Math.max(0.001f, this.callbacks.getScale());
                        Bitmap bitmap = state.fieldBitmap;
                        // A new underlay is needed only when the cached one does not cover the requested area at this scale.
                        if (bitmap == null || bitmap.isRecycled() || state.underlayPage != page || state.underlayBlock != index
                                || !com.facebook.appevents.EditorViewHelpers.sameScale(state.underlayScale, max) || !FieldMath.containsWithTolerance(underlayBounds, requested)) {
                            // Skips resubmitting while a request for the same page, block and
                            // scale, covering this area, is already pending.
                            if (this.lastPage != page || this.lastBlock != index || !com.facebook.appevents.EditorViewHelpers.sameScale(this.scale, max) || !FieldMath.containsWithTolerance(this.lastBounds, requested)) {
                                this.lastPage = page;
                                this.lastBlock = index;
                                this.lastBounds.set(requested);
                                this.scale = max;
                                // The new generation marks every earlier in-flight render as
                                // stale; the completion step drops any result whose generation no
                                // longer matches.
                                int increment = ++state.underlayGeneration;
                                // Moving to another block drops the old bitmap at once; staying on
                                // the same block keeps it drawn until the new one arrives.
                                if (page != state.underlayPage || index != state.underlayBlock) {
                                    Bitmap bitmap2 = state.fieldBitmap;
                                    if (bitmap2 != null) {
                                        if (!bitmap2.isRecycled()) {
                                            state.fieldBitmap.recycle();
                                        }
                                        state.fieldBitmap = null;
                                        underlayBounds.setEmpty();
                                        state.underlayScale = 0.0F;
                                    }
                                }
                                state.underlayPage = page;
                                state.underlayBlock = index;
                                int taskPage = block.pageIndex;
                                int taskIndex = block.blockIndex;
                                UnderlayRenderTask task = new UnderlayRenderTask(this, editor, block, requested, max, taskPage, taskIndex, increment);
                                // If the queue refuses the task and the pending key is still this
                                // request, the key is cleared so the next call retries.
                                if (!this.renderQueue.submit(task, true) && this.lastPage == taskPage && this.lastBlock == taskIndex && this.lastBounds.equals(requested)) {
                                    this.lastPage = -1;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the refusal, then restores the block: bounds (only when the preview is non-empty),
     * frame, matrix and shape. It then drops the cached bitmaps, shows a failure toast and
     * redraws.
     */
    public final void refuseBounds(String policyCause, TextBlock block, String finalReason, RectF currentPreviewBounds, RectF sourceRect, Matrix bounds, ShapeSpec shape) {
        com.facebook.appevents.ViewerHelpers.log(new StringBuilder("persistBounds REFUSED action=").append(policyCause).append(" ").append(describeBlock(block))
                .append(" error=").append(finalReason).toString());
        if (block != null) {
            if (!currentPreviewBounds.isEmpty()) {
                block.bounds.set(currentPreviewBounds);
            }
            block.frame.set(sourceRect);
            // The matrix is copied, so later edits to the caller's matrix do not reach the block.
            block.matrix = bounds != null ? new Matrix(bounds) : null;
            // A null shape becomes ShapeSpec.empty(), so block.shape is never left null here.
            block.shape = shape == null ? ShapeSpec.empty() : shape;
        }
        this.editState.recycleBitmaps();
        this.callbacks.clearBitmap();
        ReadingLayoutHost view = this.view;
        Toast.makeText(view.getContext(), R.string.chrome_block_change_failed, Toast.LENGTH_SHORT).show();
        view.invalidate();
    }
}
