/*
 * Decides whether the page can be edited: the engine must be open, the index non-negative and the
 * host's core must have a nonzero native handle. If so, it reads that page's text blocks. It
 * always posts a result to the loader's controller as kind 0, carrying the editable flag and a
 * fresh list. Failures in either step are logged, not thrown.
 */
package pdf.editor.ui;

import com.briteto.pdf.PdfCore;

import app.pdf.editor.PdfTextActions;
import app.pdf.editor.PdfEditorSession;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import blockmodel.TextBlock;

import java.util.ArrayList;

/**
 * Loads a page's text blocks on a worker thread and posts a copy of the result back through the loader's scheduler.
 */
public final class BlockLoadTask implements Runnable {
    public final PdfTextActions loader;
    /**
     * Not read in run; the task itself goes to ActionRunnable, so the receiver can read it there.
     */
    public final long token;
    public final int pageIndex;
    public final PageBlocks page;

    public BlockLoadTask(PdfTextActions loader, PageBlocks page, int pageIndex, long token) {
        this.loader = loader;
        this.page = page;
        this.pageIndex = pageIndex;
        this.token = token;
    }

    @Override
    public void run() {
        boolean editable = false;
        try {
            final PdfEditorEngine engine = (PdfEditorEngine) page;
            // A closed engine or a negative index leaves editable false, so no block read happens.
            if (!engine.closed && pageIndex >= 0) {
                final PdfEditorSession coreHolder = engine.host;
                if (coreHolder != null) {
                    final long nativePtr = coreHolder.core.handle;
                    if (nativePtr != 0L) {
                        editable = true;
                    }
                }
            }
        } catch (Throwable t) {
            com.facebook.appevents.ViewerHelpers.log("loadBlocks pageEditable failed page=" + pageIndex + " error=" + t.getClass().getSimpleName() + ": " + t.getMessage());
        }

        ArrayList<TextBlock> blocks = null;
        if (editable) {
            try {
                blocks = ((PdfEditorEngine) page).getTextBlocks(pageIndex);
            } catch (Throwable t) {
                com.facebook.appevents.ViewerHelpers.log("loadBlocks fatal page=" + pageIndex + " error=" + t.getClass().getSimpleName() + ": " + t.getMessage());
                // An empty list rather than null, so the post still reports editable true with no
                // blocks.
                blocks = new ArrayList<>();
            }
        }
        // A new list, so the posted result never is the engine's own list object; null becomes
        // empty.
        final ArrayList<TextBlock> result = blocks == null ? new ArrayList<>() : new ArrayList<>(blocks);
        ((TextEditController) loader.blocks).post(new ActionRunnable(this, editable, result, 0));
    }
}
