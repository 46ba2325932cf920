package app.pdf.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Focuses the dialog's text field once the dialog shows and opens the soft keyboard for it.
 */
public final class ShowKeyboardListener implements DialogInterface.OnShowListener {
    public final EditText input;

    public ShowKeyboardListener(EditText input) {
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        input.requestFocus();
        InputMethodManager manager = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
