/*
 * Handles a click on a smart-action dialog button by marking the dialog busy. It then submits the
 * action for target to the view's formActionDispatcher, together with a DeferredActionCallback
 * that gets the dialog and the three shared flags.
 */
package app.pdf.editor;

import android.app.AlertDialog;
import android.view.View;

import app.dispatch.DispatchHandler;
import app.task.TaskKey;
import app.task.TaskRunner;
import com.sysafen.ezteditor.feature.smartactions.DeferredActionCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SmartActionClickListener implements View.OnClickListener {
    public final PdfPageView pdfView;
    public final AlertDialog dialog;
    public final TaskKey target;
    public final AtomicBoolean pending;
    public final AtomicBoolean shown;
    public final AtomicBoolean dismissed;

    public SmartActionClickListener(
            PdfPageView pdfView,
            AlertDialog dialog,
            TaskKey target,
            AtomicBoolean pending,
            AtomicBoolean shown,
            AtomicBoolean dismissed) {
        this.pdfView = pdfView;
        this.dialog = dialog;
        this.target = target;
        this.pending = pending;
        this.shown = shown;
        this.dismissed = dismissed;
    }

    @Override
    public final void onClick(View view) {
        pdfView.setDialogBusy(dialog, null, true);

        TaskRunner runner = pdfView.formActionDispatcher;
        AtomicBoolean pendingFlag = pending;

        // An accepted submit leaves the dialog busy. A missing dispatcher or a refused submit
        // falls through and clears the busy state.
        if (runner != null
                && runner.submit(
                        target,
                        new DispatchHandler(pdfView, target, 18),
                        new DeferredActionCallback(
                                pdfView,
                                dialog,
                                pendingFlag,
                                shown,
                                dismissed))) {
            return;
        }

        // The busy state is cleared only if isDialogAlive reports the dialog as alive for the
        // pending flag.
        if (pdfView.isDialogAlive(dialog, pendingFlag)) {
            pdfView.setDialogBusy(dialog, null, false);
        }
    }
}
