package saving;

import com.facebook.appevents.ViewerHelpers;

import pdf.editor.ui.PageEditController;
import pdf.editor.ui.PageOperationTask;

/**
 * Runs on the editor queue with the outcome of discarding every direct edit (PageOperationTask
 * mode 0): logs it and, when a page was saved back, redraws the editor and runs its callbacks.
 */
public final class SaveResultTask implements Runnable {
    public final PageOperationTask task;
    public final int revision;
    public final boolean saved;
    public final String error;

    public SaveResultTask(PageOperationTask task, int revision, boolean saved, String error) {
        this.task = task;
        this.revision = revision;
        this.saved = saved;
        this.error = error;
    }

    @Override
    public final void run() {
        ViewerHelpers.log("discardAllEdits done saved=" + saved + " revision=" + revision + " error=" + error);
        if (!saved) {
            return;
        }
        PageEditController editor = task.owner;
        editor.host.clearEditorSelection();
        editor.view.invalidate();
        editor.runCallbacks();
    }
}
