package app.pdf.editor;

import android.content.DialogInterface;

import com.briteto.pdf.viewer.DocumentActivity;

/**
 * Finishes the whole activity when the dialog is cancelled, for example with back or a touch
 * outside it, or when its dismiss button is pressed.
 */
public final class FinishOnCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    public final DocumentActivity activity;

    public FinishOnCancelListener(DocumentActivity documentActivity) {
        this.activity = documentActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
