/*
 * Runs one of two engine jobs off the UI thread, picked by the constructor through kind. Kind 0
 * saves a page's content and posts an ActionRunnable of kind 8 with the result and, on failure
 * only, the engine's last error. Kind 1 clears the insert-style override on the block's page while
 * holding the engine lock. It then reads the block's style and, when there is one, posts it to the
 * main handler.
 */
package pdf.editor.ui;

import com.briteto.pdf.edit.EzPdfEditorPage;

import blockmodel.TextBlock;
import blockmodel.TextStyle;
import adjust.DispatchRunnable;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;

public final class PageTask implements Runnable {

    /**
     * The owner and block fields are typed Object because each kind stores a different controller
     * and payload; run casts them back by kind.
     */
    public final int kind;
    public final Object owner;
    public final PageBlocks document;
    public final int pageIndex;
    public final Object block;

    public PageTask(TextEditController EditorTaskQueue, PageBlocks engine, int pageIndex, Startable lifecycle2) {
        this.kind = 0;
        this.owner = EditorTaskQueue;
        this.document = engine;
        this.pageIndex = pageIndex;
        this.block = lifecycle2;
    }

    public PageTask(EditorController readingLayoutHost, PageBlocks pdfEditorEngine, TextBlock textBlock, int pageIndex) {
        this.kind = 1;
        this.owner = readingLayoutHost;
        this.document = pdfEditorEngine;
        this.block = textBlock;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PdfEditorEngine engine = (PdfEditorEngine) this.document;
                boolean savePageContent = engine.savePageContent(this.pageIndex);
                String lastError = !savePageContent ? engine.getLastError() : null;
                ((TextEditController) this.owner).post(new ActionRunnable(this, savePageContent, lastError, 8));
                break;
            default:
                PdfEditorEngine engine2 = (PdfEditorEngine) this.document;
                TextBlock block = (TextBlock) this.block;
                synchronized (engine2.lock) {
                    if (block != null) {
                        // This uses the block's own pageIndex, not the pageIndex field; a null
                        // block or page skips clearing.
                        EzPdfEditorPage page = engine2.getPage(block.pageIndex);
                        if (page != null) {
                            page.clearInsertStyleOverride();
                        }
                    }
                }
                // Style lookup runs outside the lock; a null style posts nothing.
                TextStyle blockStyle = ((PdfEditorEngine) this.document).getBlockStyle((TextBlock) this.block);
                if (blockStyle != null) {
                    ((EditorController) this.owner).mainHandler.post(new DispatchRunnable(this, blockStyle, 12));
                    break;
                }
                break;
        }
    }
}
