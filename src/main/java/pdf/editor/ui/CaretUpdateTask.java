/*
 * Background job that moves the active caret of a text block to a character index in the
 * PdfEditorEngine, then posts the result to the EditorController's mainHandler. If that move fails
 * and a tapped point was given, the caret is placed at the point instead. The engine call runs
 * under the engine's lock, while the fallback and the bounds lookup run after the lock is
 * released. The result travels as a kind 13 ActionRunnable holding the success flag and the
 * block's bounds, which are null on failure.
 */
package pdf.editor.ui;

import android.graphics.PointF;
import android.graphics.RectF;

import blockmodel.TextBlock;
import com.briteto.pdf.edit.EzPdfEditorPage;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;

public final class CaretUpdateTask implements Runnable {
    public final EditorController docView;
    public final PageBlocks block;
    public final TextBlock textBlock;
    public final int caretIndex;
    public final PointF point;
    public final int pageIndex;
    public final boolean allowFallback;

    public CaretUpdateTask(
            EditorController docView,
            PageBlocks block,
            TextBlock textBlock,
            int caretIndex,
            PointF point,
            int pageIndex,
            boolean allowFallback) {
        this.docView = docView;
        this.block = block;
        this.textBlock = textBlock;
        this.caretIndex = caretIndex;
        this.point = point;
        this.pageIndex = pageIndex;
        this.allowFallback = allowFallback;
    }

    /** Moves the engine's caret to caretIndex with no tapped point to fall back on; the caret is then read back from the engine. */
    public CaretUpdateTask(EditorController docView, PageBlocks block, TextBlock textBlock, int caretIndex) {
        this(docView, block, textBlock, caretIndex, null, -1, false);
    }

    @Override
    public final void run() {
        PageBlocks activeBlock = this.block;
        TextBlock target = this.textBlock;
        int index = this.caretIndex;
        EditorController view = this.docView;

        PdfEditorEngine engine = (PdfEditorEngine) activeBlock;
        Object caretLock;

        boolean success;

        caretLock = engine.lock;
        // Inside the lock, success is set on every branch. It is false for a missing native page
        // or a non-text block, and otherwise takes the page's own result, which updateError also
        // records.
        synchronized (caretLock) {
            if (target != null && target.isText()) {
                EzPdfEditorPage page = engine.getPage(target.pageIndex);
                if (page == null) {
                    engine.setLastError("setActiveCaret no native page");
                    success = false;
                } else {
                    success = page.setActiveCaret(index);
                    engine.updateError(page, success);
                }
            } else {
                engine.setLastError("setActiveCaret invalid text block");
                success = false;
            }
        }

        boolean finalSuccess = success;

        // Fall back to placing the caret at the tapped point
        if (!success) {
            PointF caretPoint = this.point;
            // With no point, as from the four-argument constructor, a failed move stays failed.
            if (caretPoint != null) {
                finalSuccess = ((PdfEditorEngine) this.block).syncActiveCaret(
                        caretPoint.x,
                        caretPoint.y,
                        this.textBlock);
            }
        }

        // Bounds are read only after one of the two attempts succeeded, so failure shows both in
        // the flag and in null bounds.
        RectF updatedBounds = finalSuccess
                ? ((PdfEditorEngine) this.block).getBlockBounds(this.textBlock)
                : null;

        ActionRunnable callback =
                new ActionRunnable(this, finalSuccess, updatedBounds, 13);

        // The callback is posted through mainHandler, so it runs on that handler's thread rather
        // than on the thread running this task.
        view.mainHandler.post(callback);
    }
}
