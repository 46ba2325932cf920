/*
 * Installs the real OK handler of the clear-signature confirmation dialog once the dialog is on
 * screen. It passes along the page view, the task key and the flags it was given; dialogOpen and
 * confirmed are the same objects the dialog's dismiss listener reads. The swap happens in onShow
 * because getButton returns null until the dialog has been shown. A listener set directly on the
 * button also stops a tap from closing the dialog on its own.
 */
package app.pdf.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.task.TaskKey;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Replaces the positive button's handler of the clear-signature prompt once
 * it is shown, so that pressing it does not simply dismiss the dialog.
 */
public final class ClearSignatureShowListener
        implements DialogInterface.OnShowListener {

    public final PdfPageView view;

    public final AlertDialog dialog;

    public final TaskKey key;

    public final AtomicBoolean dialogOpen;

    public final AtomicBoolean inProgress;

    public final AtomicBoolean confirmed;

    public ClearSignatureShowListener(
            PdfPageView view,
            AlertDialog dialog,
            TaskKey key,
            AtomicBoolean dialogOpen,
            AtomicBoolean inProgress,
            AtomicBoolean confirmed) {
        this.view = view;
        this.dialog = dialog;
        this.key = key;
        this.dialogOpen = dialogOpen;
        this.inProgress = inProgress;
        this.confirmed = confirmed;
    }

    @Override
    public final void onShow(DialogInterface di) {
        AlertDialog alertDialog = dialog;
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new SmartActionClickListener(
                        view, alertDialog, key, dialogOpen, inProgress, confirmed));
    }
}
