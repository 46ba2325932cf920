package app.pdf.editor;

import android.content.DialogInterface;

import com.briteto.pdf.viewer.DocumentActivity;

/**
 * Finishes the whole activity when the dialog is cancelled, for example with back or a touch
 * outside it.
 */
public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    public final DocumentActivity activity;

    public FinishOnCancelListener(DocumentActivity documentActivity) {
        this.activity = documentActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
