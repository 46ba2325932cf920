/*
 * When a confirmation dialog is dismissed, marks it closed and, unless confirmed is set, fails the
 * task key on the page view's form controller. The flags are shared with the dialog's other
 * listeners, so anything that sets confirmed before the dismissal suppresses the report. Both
 * kinds behave the same.
 */
package app.pdf.editor;

import android.content.DialogInterface;

import app.task.TaskKey;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reports the request as failed when the dialog goes away without having
 * been confirmed, at most once.
 */
public final class SaveDismissListener
        implements DialogInterface.OnDismissListener {

    public final int kind;

    public final PdfPageView view;

    public final AtomicBoolean dialogOpen;

    public final AtomicBoolean confirmed;

    public final AtomicBoolean reported;

    public final TaskKey key;

    public SaveDismissListener(PdfPageView view,
                               AtomicBoolean dialogOpen,
                               AtomicBoolean confirmed,
                               AtomicBoolean reported,
                               TaskKey key, int kind) {
        this.kind = kind;
        this.view = view;
        this.dialogOpen = dialogOpen;
        this.confirmed = confirmed;
        this.reported = reported;
        this.key = key;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                PdfPageView pdfDocumentView = view;
                dialogOpen.set(false);
                // dialogOpen is cleared before either early return. compareAndSet lets only the
                // first unconfirmed dismissal report, and a later one finds reported already true.
                if (confirmed.get()
                        || !reported.compareAndSet(false, true)) {
                    return;
                }
                pdfDocumentView.formController.onRequestFailed(key);
                break;
            }

            default: {
                dialogOpen.set(false);
                if (confirmed.get()
                        || !reported.compareAndSet(false, true)) {
                    return;
                }
                view.formController.onRequestFailed(key);
                break;
            }
        }
    }
}
