/*
 * Empties an EditText when the view this listener is attached to is clicked, and every action
 * value clears it the same way.
 */
package app.callbacks;

import android.view.View;
import android.widget.EditText;


public final class ClearTextClickListener implements View.OnClickListener {
    public final int action;
    public final EditText editText;

    public ClearTextClickListener(EditText editText, int action) {
        this.action = action;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // setText("") notifies any TextWatchers registered on the field, so they see the empty
        // text.
        EditText editText = this.editText;
        switch (this.action) {
            case 0:
                editText.setText("");
                return;
            default:
                editText.setText("");
                return;
        }
    }
}
