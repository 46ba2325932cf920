package tasks;

import navigation.PageBlocks;
import pdf.editor.ui.ActionRunnable;
import pdf.editor.ui.QuiescenceTask;

/**
 * Idle save of one page, which QuiescenceTask submits to the editor's worker. The outcome goes back
 * to the UI thread as ActionRunnable kind 4, which logs it, reports a failure and, after a
 * successful save, refreshes the layers when refreshLayers is set.
 */
public final class SaveResultTask implements Runnable {
    public final Object idleSave;
    public final PageBlocks document;
    public final int page;
    public final boolean refreshLayers;

    public SaveResultTask(Object idleSave, PageBlocks document, int page, boolean refreshLayers) {
        this.idleSave = idleSave;
        this.document = document;
        this.page = page;
        this.refreshLayers = refreshLayers;
    }

    @Override
    public void run() {
        boolean ok = document.savePageContent(page);
        ((QuiescenceTask) idleSave).queue.post(new ActionRunnable(this, ok, document.getLastError(), 4));
    }
}
