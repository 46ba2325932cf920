/*
 * Runs a PageMatcher check against the document off the UI thread. It captures either the engine's
 * last error or a description of a thrown failure, then posts an ActionRunnable of kind 7 back
 * through the controller. The remaining fields are not read here; they travel with this task,
 * which is handed to the posted runnable.
 */
package pdf.editor.ui;

import android.graphics.RectF;

import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;

public final class DocumentTask implements Runnable {

    public final TextEditController callback;
    public final PageMatcher worker;
    public final PageBlocks document;
    public final String actionName;
    public final TextBlock oldBlock;
    public final TextBlock newBlock;
    public final int pageIndex;
    public final boolean refresh;
    public final BlockListener mode;
    public final EditorHost onDone;
    public final int requestId;
    public final boolean forced;
    public final RectF dirtyRect;

    public DocumentTask(TextEditController EditorTaskQueue, PageMatcher engineTask, PageBlocks pdfEditorEngine, String actionName, TextBlock oldBlock, TextBlock newBlock, int pageIndex, boolean
            refresh, BlockListener mode, EditorHost onDone, int requestId, boolean forced, RectF dirtyRect) {
        this.callback = EditorTaskQueue;
        this.worker = engineTask;
        this.document = pdfEditorEngine;
        this.actionName = actionName;
        this.oldBlock = oldBlock;
        this.newBlock = newBlock;
        this.pageIndex = pageIndex;
        this.refresh = refresh;
        this.mode = mode;
        this.onDone = onDone;
        this.requestId = requestId;
        this.forced = forced;
        this.dirtyRect = dirtyRect;
    }

    @Override
    public final void run() {
        boolean matches = false;
        String lastError;
        // Throwable is caught, so errors as well as exceptions are reported as "SimpleName:
        // message". If matches() succeeded but getLastError threw, its true result is kept.
        try {
            matches = worker.matches(document);
            // Assumes the document is a PdfEditorEngine; any other type ends up in the catch
            // branch.
            lastError = ((PdfEditorEngine) document).getLastError();
        } catch (Throwable th) {
            lastError = th.getClass().getSimpleName() + ": " + th.getMessage();
        }
        callback.post(new ActionRunnable(this, matches, lastError, 7));
    }
}
