/*
 * Background job that either duplicates (kind 0) or deletes (any other kind) a text block through
 * the PdfEditorEngine behind a PageBlocks, then saves the page when the change worked. Duplication
 * runs under the engine's lock and yields the new block index and, once the page is saved, the
 * copy's bounds, which travel back in a BlockOpCallback. Deletion goes through applyBlockEdit and
 * reports back in a kind 2 ActionRunnable. Both results are posted to the SelectionActions
 * executor, and the PageBlocks is cast to PdfEditorEngine, so it must be one.
 */
package pdf.editor.ui;

import android.graphics.RectF;

import app.listener.DispatchListener;
import blockmodel.TextBlock;
import com.briteto.pdf.edit.EzPdfEditorPage;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;

public final class BlockEditTask implements Runnable {
    public final int kind;
    public final SelectionActions overlay;
    public final PageBlocks block;
    public final TextBlock textBlock;
    public final int index;

    public BlockEditTask(SelectionActions overlay, PageBlocks block, TextBlock textBlock, int index, int kind) {
        this.kind = kind;

        this.overlay = overlay;
        this.block = block;
        this.textBlock = textBlock;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PageBlocks activeBlock = this.block;
                TextBlock target = this.textBlock;

                PdfEditorEngine engine = (PdfEditorEngine) activeBlock;
                Object duplicateLock;

                int newIndex;
                duplicateLock = engine.lock;
                // The page open, lookup and duplicate all happen under the engine lock. newIndex
                // is set on every branch, and -1 marks any failure.
                synchronized (duplicateLock) {
                    if (target != null && target.isText()) {
                        engine.pageCache.openPage(target.pageIndex);

                        EzPdfEditorPage page = engine.getPage(target.pageIndex);
                        if (page == null) {
                            engine.setLastError("duplicateBlock no native page");
                            newIndex = -1;
                        } else {
                            newIndex = page.duplicateBlock(target.blockIndex);

                            if (newIndex >= 0) {
                                // Clearing the error on success keeps the later getLastError from
                                // reporting a stale message with a good result.
                                engine.lastError = "";
                            } else {
                                engine.lastError = page.getLastError();
                            }
                        }
                    } else {
                        engine.setLastError("duplicateBlock invalid text block");
                        newIndex = -1;
                    }
                }

                boolean saved;
                // Because && short-circuits, the page is saved only after a successful duplicate,
                // and saved is true only when both steps succeed.
                if (newIndex >= 0 && engine.savePageContent(target.pageIndex)) {
                    saved = true;
                } else {
                    saved = false;
                }

                // Bounds are looked up only for a saved copy. Otherwise null is passed on, and the
                // callback then may clear the selection instead of updating bounds.
                RectF newBounds = saved ? SelectionActions.findBlockBounds(activeBlock, target.pageIndex, newIndex) : null;

                String message = engine.getLastError();

                BlockOpCallback callback = new BlockOpCallback(this, saved, newIndex, newBounds, message);
                this.overlay.executor.post(callback);
                return;
            default:
                PageBlocks activeBlock2 = this.block;
                TextBlock textBlock = this.textBlock;

                PdfEditorEngine engine2 = (PdfEditorEngine) activeBlock2;
                DispatchListener listener = new DispatchListener(textBlock, 8);

                // The delete goes through applyBlockEdit. The page is saved only when that reports
                // success, and the save's own result is not checked.
                boolean applied = engine2.applyBlockEdit(textBlock, "deleteBlock", listener);

                if (applied) {
                    engine2.savePageContent(textBlock.pageIndex);
                }

                String errorMessage = engine2.getLastError();

                // The engine's error text travels with the result even when the delete succeeded.
                ActionRunnable done = new ActionRunnable(this, applied, errorMessage, 2);
                this.overlay.executor.post(done);
                return;
        }
    }
}
