/*
 * Click handler for the password dialog's two buttons: action 0 cancels and any other value
 * submits.
 */
package app.sheet;

import android.view.View;

import app.pdf.editor.DocumentActionRunnable;

public final class PasswordDialogClickListener implements View.OnClickListener {
    public final int action;
    public final PasswordDialog dialog;

    public PasswordDialogClickListener(PasswordDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PasswordDialog passwordDialog = dialog;
                // Same guard as onBackPressed: the first cancel dismisses the dialog and runs
                // cancelAction once, and a dialog that is already finished ignores the click.
                if (passwordDialog.finished) {
                    return;
                }
                passwordDialog.finished = true;
                passwordDialog.dismiss();
                DocumentActionRunnable documentActionRunnable = passwordDialog.cancelAction;
                if (documentActionRunnable != null) {
                    documentActionRunnable.run();
                    return;
                }
                return;
            default:
                dialog.submit();
                return;
        }
    }
}
