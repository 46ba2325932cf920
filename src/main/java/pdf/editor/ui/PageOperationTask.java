/*
 * Background work for PageEditController, chosen by mode. Mode 0 undoes every step of each page
 * key held in the engine's page cache, saves each page that changed, and posts a SaveResultTask
 * with the cache position, whether any page changed and the last error. Any other mode reads
 * canUndo and canRedo for one page and posts a DeferredHistoryUpdate. Both results are posted
 * through owner.queue.
 */
package pdf.editor.ui;

import app.state.CollectionUtils;
import com.facebook.appevents.ViewerHelpers;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import saving.SaveResultTask;

/** Mode 0 undoes all edits of every cached page; any other mode probes a page's undo/redo state. */
public final class PageOperationTask implements Runnable {
    public final int mode;
    public final PageEditController owner;
    public final PageBlocks engine;
    public final int pageIndex;

    public PageOperationTask(PageEditController owner, PageBlocks engine, int pageIndex, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.engine = engine;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            PdfEditorEngine pdfEditor = ((PdfEditorEngine) engine);
            int[] pIndices;
            synchronized (pdfEditor.lock) {
                // The key list is taken under the engine lock, but the undo loop below runs
                // outside it.
                pIndices = pdfEditor.pageCache.getKeys();
            }
            boolean anySaved = false;
            for (int pi : pIndices) {
                int j = 0;
                boolean didUndo = false;
                while (((PdfEditorEngine) engine).canUndo(pi)) {
                    // Bounds the loop at 100001 undos per page; an undo that fails also ends it.
                    if (j > 100000) break;
                    if (!((PdfEditorEngine) engine).undo(pi)) break;
                    didUndo = true;
                    j++;
                }
                if (didUndo) {
                    if (!((PdfEditorEngine) engine).savePageContent(pi)) {
                        ViewerHelpers.log(CollectionUtils.buildMessage(pi, "discardAllEdits savePageContent FAILED page=",
                                " error=").append(((PdfEditorEngine) engine).getLastError()).toString());
                    }
                    // A page counts as changed even when its save fails; the failure is only
                    // logged.
                    anySaved = true;
                }
            }
            String bgError = ((PdfEditorEngine) engine).getLastError();
            PdfEditorEngine pdfEditor2 = ((PdfEditorEngine) engine);
            int bgRevision;
            synchronized (pdfEditor2.lock) {
                // The cache position is read under the lock and reported as the revision with the
                // result.
                bgRevision = pdfEditor2.pageCache.position;
            }
            owner.queue.post(new SaveResultTask(this, bgRevision, anySaved, bgError));
            return;
        }
        // Any other mode: probe undo/redo availability for the page.
        PageBlocks bg = engine;
        int bgPageIndex = pageIndex;
        boolean bgUndo = false;
        boolean bgRedo = false;
        // If either probe throws, the error is logged and any flag not yet read stays false.
        try {
            bgUndo = ((PdfEditorEngine) bg).canUndo(bgPageIndex);
            bgRedo = ((PdfEditorEngine) bg).canRedo(bgPageIndex);
        } catch (Throwable t) {
            ViewerHelpers.log(CollectionUtils.buildMessage(bgPageIndex, "history probe failed page=", " error=")
                    .append(t.getMessage()).toString());
        }
        owner.queue.post(new DeferredHistoryUpdate(this, bgUndo, bgRedo));
    }
}
