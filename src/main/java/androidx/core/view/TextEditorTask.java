package androidx.core.view;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import app.task.TaskRunnable;
import blockmodel.TextBlock;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.ActionRunnable;
import pdf.editor.ui.EditState;
import pdf.editor.ui.EditorController;
import pdf.editor.ui.ResizePreviewScheduler;
import pdf.editor.ui.ResizePreviewTask;
import pdf.editor.ui.TextEditController;
import pdf.editor.ui.TextSelectionRestoreTask;

/**
 * One runnable of the PDF text editor, its job chosen by kind; caller is the owner that posted it,
 * first the engine or first value, second the block or second value, third the third value:
 * 3 (worker of a TextEditController caller): saves the page of block second through engine first,
 *   answering ActionRunnable kind 5 (third, the lifecycle to restart, goes with it), or
 *   TaskRunnable kind 6 when the page holds no edits;
 * 4 (UI of ResizePreviewTask caller): takes the wrapped text first, the rendered preview second and
 *   its pixel rect third;
 * 5 (worker of EditorController caller): puts the engine caret of block second at page point third
 *   and hands the result to TextSelectionRestoreTask;
 * 6 (worker, then UI, of EditorController caller): reads block second's text from engine first and
 *   applies it when the draft still holds the text third it was asked for.
 */
public final class TextEditorTask implements Runnable {
    public final int kind;
    public final Object caller;
    public final Object first;
    public final Object second;
    public final Object third;
    /** Kind 6: the text read on the worker, handed to the UI pass. */
    public String text;
    public boolean read;

    public TextEditorTask(int kind, Object caller, Object first, Object second, Object third) {
        this.kind = kind;
        this.caller = caller;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                TextEditController queue = (TextEditController) caller;
                PdfEditorEngine engine = (PdfEditorEngine) first;
                TextBlock block = (TextBlock) second;
                if (!engine.canUndo(block.pageIndex)) {
                    queue.view.post(new TaskRunnable(this, 6));
                    return;
                }
                boolean ok = engine.savePageContent(block.pageIndex);
                queue.post(new ActionRunnable(this, ok, ok ? null : engine.getLastError(), 5));
                return;
            }
            case 4: {
                ResizePreviewTask task = (ResizePreviewTask) caller;
                ResizePreviewScheduler owner = task.owner;
                Bitmap raster = (Bitmap) second;
                EditState state = owner.ctx;
                // The next width change may ask again.
                owner.previewPending = false;
                com.facebook.appevents.ViewerHelpers.log("resizePreview done text=" + (first != null) + " raster=" + (raster != null));
                if (raster != null && state.selectedBlock == task.block) {
                    Bitmap old = state.previewBitmap;
                    if (old != null && old != raster && !old.isRecycled()) {
                        old.recycle();
                    }
                    state.previewBitmap = raster;
                    state.previewBounds.set((RectF) third);
                    state.bufferScale = task.zoom;
                    state.previewValid = true;
                } else if (raster != null) {
                    // The block changed meanwhile: this preview is not shown.
                    raster.recycle();
                }
                owner.host.invalidate();
                owner.maybeRequestPreview();
                return;
            }
            case 5: {
                EditorController editor = (EditorController) caller;
                PdfEditorEngine engine = (PdfEditorEngine) first;
                TextBlock block = (TextBlock) second;
                PointF point = (PointF) third;
                boolean ok = engine.syncActiveCaret(point.x, point.y, block);
                int caret = ok ? engine.getCaret(block) : -1;
                editor.mainHandler.post(new TextSelectionRestoreTask(this, ok, caret));
                return;
            }
            default: {
                EditorController editor = (EditorController) caller;
                TextBlock block = (TextBlock) second;
                if (!read) {
                    text = ((PdfEditorEngine) first).getBlockText(block.pageIndex, block.blockIndex);
                    read = true;
                    editor.mainHandler.post(this);
                    return;
                }
                editor.fontLoadPending = false;
                EditState draft = editor.draft;
                // Typing since the request wins over the engine's text.
                if (text != null && draft.editBlock == block && ((String) third).contentEquals(draft.textBuffer)) {
                    editor.applyText(draft.caret, text);
                }
            }
        }
    }
}
