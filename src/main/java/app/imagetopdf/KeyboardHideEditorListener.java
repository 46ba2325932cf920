/*
 * Editor-action listener that hides the soft keyboard when the user presses Done or Search in the
 * options dialog's name field.
 */
package app.imagetopdf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public final class KeyboardHideEditorListener implements TextView.OnEditorActionListener {
    public final ImageToPdfOptionsDialog dialog;
    public final EditText editText;

    public KeyboardHideEditorListener(ImageToPdfOptionsDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any other action returns false, so the field's default handling still runs.
        if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // requireActivity throws IllegalStateException if the fragment is detached. The catch only
        // logs this, and the action still counts as handled.
        try {
            ((InputMethodManager) this.dialog.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the action, so the keyboard's default handling for it does not
        // run.
        return true;
    }
}
