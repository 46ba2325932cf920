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
 * One runnable of the PDF text editor, its job chosen by kind; e is the owner, b the engine or
 * first value, c the block or second value, d the third:
 * 3 (worker of a TextEditController e): saves the page of block c through engine b, answering
 *   ActionRunnable kind 5 (d, the lifecycle to restart, goes with it), or TaskRunnable kind 6 when
 *   the page holds no edits;
 * 4 (UI of ResizePreviewTask e): takes the wrapped text b, the rendered preview c and its pixel
 *   rect d;
 * 5 (worker of EditorController e): puts the engine caret of block c at page point d and hands the
 *   result to TextSelectionRestoreTask;
 * 6 (worker, then UI, of EditorController e): reads block c's text from engine b and applies it
 *   when the draft still holds the text d it was asked for.
 */
public final class TextEditorTask implements Runnable {
    public final int kind;
    public final Object e;
    public final Object b;
    public final Object c;
    public final Object d;
    /** Kind 6: the text read on the worker, handed to the UI pass. */
    public String text;
    public boolean read;

    public TextEditorTask(int kind, Object e, Object b, Object c, Object d) {
        this.kind = kind;
        this.e = e;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                TextEditController queue = (TextEditController) e;
                PdfEditorEngine engine = (PdfEditorEngine) b;
                TextBlock block = (TextBlock) c;
                if (!engine.canUndo(block.pageIndex)) {
                    queue.view.post(new TaskRunnable(this, 6));
                    return;
                }
                boolean ok = engine.savePageContent(block.pageIndex);
                queue.post(new ActionRunnable(this, ok, ok ? null : engine.getLastError(), 5));
                return;
            }
            case 4: {
                ResizePreviewTask task = (ResizePreviewTask) e;
                ResizePreviewScheduler owner = task.owner;
                Bitmap raster = (Bitmap) c;
                EditState state = owner.ctx;
                // The next width change may ask again.
                owner.previewPending = false;
                com.facebook.appevents.ViewerHelpers.log("resizePreview done text=" + (b != null) + " raster=" + (raster != null));
                if (raster != null && state.selectedBlock == task.block) {
                    Bitmap old = state.previewBitmap;
                    if (old != null && old != raster && !old.isRecycled()) {
                        old.recycle();
                    }
                    state.previewBitmap = raster;
                    state.previewBounds.set((RectF) d);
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
                EditorController editor = (EditorController) e;
                PdfEditorEngine engine = (PdfEditorEngine) b;
                TextBlock block = (TextBlock) c;
                PointF point = (PointF) d;
                boolean ok = engine.syncActiveCaret(point.x, point.y, block);
                int caret = ok ? engine.getCaret(block) : -1;
                editor.mainHandler.post(new TextSelectionRestoreTask(this, ok, caret));
                return;
            }
            default: {
                EditorController editor = (EditorController) e;
                TextBlock block = (TextBlock) c;
                if (!read) {
                    text = ((PdfEditorEngine) b).getBlockText(block.pageIndex, block.blockIndex);
                    read = true;
                    editor.mainHandler.post(this);
                    return;
                }
                editor.fontLoadPending = false;
                EditState draft = editor.draft;
                // Typing since the request wins over the engine's text.
                if (text != null && draft.editBlock == block && ((String) d).contentEquals(draft.textBuffer)) {
                    editor.applyText(draft.caret, text);
                }
            }
        }
    }
}
