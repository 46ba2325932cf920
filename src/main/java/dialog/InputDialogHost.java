package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import app.comment.TextListener;
import input.CommentInputRequest;

/**
 * Shows a one-field text dialog over the document screen, filled with the request's current text;
 * OK hands the edited text to the callback, Cancel drops it.
 */
public final class InputDialogHost {
    public final Activity activity;

    public InputDialogHost(Activity activity) {
        this.activity = activity;
    }

    /** false when the screen is closing and no dialog could be shown. */
    public boolean show(CommentInputRequest request, TextListener callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        EditText input = new EditText(activity);
        input.setText(request.initialText());
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onTextChanged(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
