package selection;

import android.graphics.RectF;

import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.EditorController;

/**
 * Reads the selection rects of a code-point range on the editor queue, then, back on the main
 * thread, stores them while the block is still edited. A selection that moved meanwhile is
 * requested again; otherwise the one request in flight ends.
 */
public final class SelectionRectsTask implements Runnable {
    public final EditorController editor;
    public final PageBlocks engine;
    public final TextBlock block;
    public final int start;
    public final int end;
    public RectF[] rects;

    public SelectionRectsTask(EditorController editor, PageBlocks engine, TextBlock block,
                              int start, int end) {
        this.editor = editor;
        this.engine = engine;
        this.block = block;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        if (this.rects == null) {
            RectF[] found = ((PdfEditorEngine) this.engine).getSelectionRects(this.block, this.start, this.end);
            this.rects = found == null ? new RectF[0] : found;
            this.editor.mainHandler.post(this);
            return;
        }
        EditorController host = this.editor;
        if (host.draft.editBlock == this.block) {
            host.draft.lineRects = this.rects;
        }
        if (host.draft.editBlock == this.block
                && (host.selectionStart != this.start || host.selectionEnd != this.end)) {
            host.syncSelectionRange();
        } else {
            host.selectionSyncPending = false;
        }
        host.view.invalidate();
    }
}
