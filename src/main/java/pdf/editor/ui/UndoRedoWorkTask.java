/*
 * Performs an undo or redo on the engine and, when the edit session is kept, collects the block's
 * refreshed text, index and style. It saves the page on success and posts an UndoRedoApplyTask
 * with the result. The success flag, text, index and style fill the apply task's isUndo, newText,
 * caretOffset and restoredState arguments.
 */
package pdf.editor.ui;

import com.briteto.pdf.edit.EzPdfEditorPage;

import blockmodel.TextBlock;
import blockmodel.TextStyle;
import navigation.PageBlocks;
import pdf.editor.engine.PageBatch;
import pdf.editor.engine.PdfEditorEngine;

import java.util.ArrayList;
import java.util.HashMap;

public final class UndoRedoWorkTask implements Runnable {
    public final PageEditController host;
    public final boolean isUndo;
    public final PageBlocks engine;
    public final int pageIndex;
    public final boolean keepSession;
    public final TextBlock block;
    public final int startOffset;
    public final int endOffset;
    public final int caretOffset;
    public final String newText;

    /**
     * Arguments are stored by position: oldValue, fontSize and start become startOffset, endOffset
     * and caretOffset, and end becomes newText.
     */
    public UndoRedoWorkTask(
            PageEditController entry,
            boolean error,
            PageBlocks page,
            int tag,
            boolean index,
            TextBlock content,
            int oldValue,
            int fontSize,
            int start,
            String end) {
        host = entry;
        isUndo = error;
        engine = page;
        pageIndex = tag;
        keepSession = index;
        block = content;
        startOffset = oldValue;
        endOffset = fontSize;
        caretOffset = start;
        newText = end;
    }

    @Override
    public void run() {
        PageEditController handler = host;
        boolean adapter = isUndo;
        PdfEditorEngine engine;
        boolean styleText;
        if (adapter) {
            styleText = ((PdfEditorEngine) this.engine).undo(pageIndex);
        } else {
            boolean j = false;
            engine = (PdfEditorEngine) this.engine;
            Object lock;
            lock = engine.lock;
            // Redo runs under the engine lock, so page lookup, batch advance and redo are not
            // interleaved with other engine calls.
            synchronized (lock) {
                EzPdfEditorPage oldText = engine.getPage(pageIndex);
                EzPdfEditorPage fontSpec = oldText;
                if (oldText != null) {
                    EzPdfEditorPage target = null;
                    // When the page has nothing to redo, the next page of its PageBatch in
                    // pageCache is tried. With 3 pages and pageCount 1, pageCount becomes 2 and
                    // pages[2] is redone; at pageCount 2 there is no next page and redo reports
                    // false.
                    if (!oldText.canRedo()) {
                        PageBatch action_ = (PageBatch) ((HashMap) engine.pageCache.cache).get(pageIndex);
                        if (action_ != null) {
                            ArrayList fontSize = action_.pages;
                            if (action_.pageCount + 1 < fontSize.size()) {
                                action_.pageCount += 1;
                                target = (EzPdfEditorPage) fontSize.get(action_.pageCount);
                            }
                        } else {
                            target = null;
                        }
                    } else {
                        target = fontSpec;
                    }
                    if (target != null) {
                        j = target.redo();
                        engine.updateError(target, j);
                    }
                }
            }
            styleText = j;
        }
        int s = pageIndex;
        String o;
        // Block text, index and style are read only after a successful step with the session kept;
        // otherwise they are null, -1 and null.
        if (styleText && keepSession) {
            o = ((PdfEditorEngine) this.engine).getBlockText(s, block.blockIndex);
        } else {
            o = null;
        }
        String p = o;
        int q;
        if (styleText && keepSession) {
            q = ((PdfEditorEngine) this.engine).getBlockIndex(block);
        } else {
            q = -1;
        }
        int r = q;
        TextStyle position_;
        if (styleText && keepSession) {
            position_ = ((PdfEditorEngine) this.engine).getBlockStyle(block);
        } else {
            position_ = null;
        }
        TextStyle t = position_;
        // The page is saved only after a successful step, while the last error is read either way
        // and posted.
        if (styleText) {
            ((PdfEditorEngine) this.engine).savePageContent(s);
        }
        String u = ((PdfEditorEngine) this.engine).getLastError();
        handler.queue.post(new UndoRedoApplyTask(
                this,
                styleText,
                u,
                p,
                r,
                t));
    }
}
