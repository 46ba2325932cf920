/*
 * Runnable whose kind code picks one of four follow-up actions on a PageEditController. The
 * controller builds kinds 0, 1 and 2 as its queue's idle, failure and completion callbacks, and
 * kind 3 as the last argument to its touch handler. Each run reads and changes the controller's
 * public fields directly and keeps no state of its own.
 */
package pdf.editor.ui;

import android.view.View;
import android.widget.Toast;

import app.editor.EditAction;
import app.pdf.editor.DocumentActionRunnable;
import app.pdf.editor.PdfTextActions;
import com.briteto.pdfreader.pdfviewer.R;
import navigation.PageBlocks;

public final class ActionRunner implements Runnable {
    public final int kind;
    public final PageEditController owner;

    public ActionRunner(PageEditController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 0: edit finished, 1: edit not saved, 2: queue has no pending work, otherwise: leave insert mode
        switch (this.kind) {
            case 0:
                PageEditController c0 = this.owner;
                c0.runAfterEdit();
                // runAfterEdit has already run onDone, so onSaved, when set, always follows it.
                DocumentActionRunnable a0 = c0.onSaved;
                if (a0 != null) {
                    a0.run();
                    return;
                }
                return;
            case 1:
                PageEditController c1 = this.owner;
                View uiView = c1.view;
                Toast.makeText(uiView.getContext(), R.string.chrome_text_edit_not_saved, Toast.LENGTH_LONG).show();

                PdfTextActions textTools = c1.actions;
                // Stopping and then starting the text actions resets them after the failed save,
                // and the invalidate afterwards redraws the view with that reset.
                textTools.stop();
                textTools.start();
                uiView.invalidate();
                return;
            case 2:
                PageEditController c2 = this.owner;
                TextEditController textEditController = c2.queue;

                // Does nothing while the controller is busy or while the queue still counts
                // pending work.
                if (!c2.busy && textEditController.pending.get() <= 0) {
                    PageBlocks editTarget = c2.host.getDirectEditor();
                    int editIndex = c2.state.anchorIndex;

                    // With a direct editor and an anchor page of 0 or more, a kind 1
                    // PageOperationTask is queued. Otherwise both save flags are cleared, so
                    // requestSave refuses until one is set again, and the after-edit callback
                    // runs.
                    if (editTarget != null && editIndex >= 0) {
                        PageOperationTask refreshTask = new PageOperationTask(c2, editTarget, editIndex, 1);
                        textEditController.submit(refreshTask, false);
                    } else {
                        c2.autoSavePending = false;
                        c2.manualSavePending = false;
                        c2.runAfterEdit();
                    }
                }
                return;
            default:
                PageEditController c3 = this.owner;
                EditState state = c3.state;
                EditAction mode = state.mode;

                // Only the two insert modes fall back to EditText. Any other mode is left as it
                // is, and no callbacks run.
                if (mode == EditAction.InsertText || mode == EditAction.InsertImage) {
                    EditAction defaultMode = EditAction.EditText;

                    if (defaultMode != null) {
                        state.mode = defaultMode;
                    }

                    c3.runCallbacks();
                }
        }
    }
}
