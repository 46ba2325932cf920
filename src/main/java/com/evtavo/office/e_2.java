package com.evtavo.office;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.sheet.PasswordDialog;

/**
 * Editor actions of a text field, by kind. Kind 2: the Done action of the document password
 * field submits the PasswordDialog.
 */
public final class e_2 implements TextView.OnEditorActionListener {
    public final Object owner;
    public final int kind;

    public e_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (kind == 2 && actionId == EditorInfo.IME_ACTION_DONE) {
            ((PasswordDialog) owner).submit();
            return true;
        }
        return false;
    }
}
