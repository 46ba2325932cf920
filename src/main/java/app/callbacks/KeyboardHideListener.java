/*
 * Hides the soft keyboard when the user presses the search or done key while editing a field on
 * the collage screen.
 */
package app.callbacks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.CollagePDFActivity;

public final class KeyboardHideListener implements TextView.OnEditorActionListener {
    public final CollagePDFActivity activity;
    public final EditText editText;

    public KeyboardHideListener(CollagePDFActivity collagePDFActivity, EditText editText) {
        this.activity = collagePDFActivity;
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        View view = this.editText;
        Context context = this.activity;
        // Action ids 3 and 6 are EditorInfo.IME_ACTION_SEARCH and IME_ACTION_DONE. Any other id
        // returns false, so the default editor handling runs.
        if (actionId != 3 && actionId != 6) {
            return false;
        }
        // The window token comes from the stored EditText, not from the TextView argument. Any
        // failure is printed, and the action still counts as handled.
        try {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
