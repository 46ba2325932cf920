/*
 * Editor action listener for an input sheet's EditText that hands every IME action to
 * SheetDialogs.onInputEditorAction, together with the dialog, callback and edit text captured at
 * construction.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetEditorActionListener implements TextView.OnEditorActionListener {
    public final BottomSheetDialog dialog;
    public final Function1 callback;
    public final EditText editText;

    public SheetEditorActionListener(EditText editText, Function1 callback, BottomSheetDialog dialog) {
        this.dialog = dialog; this.callback = callback; this.editText = editText;
    }

    /**
     * The boolean is returned unchanged and tells the TextView whether the action was consumed.
     */
    @Override public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return SheetDialogs.onInputEditorAction(dialog, callback, editText, v, actionId, event);
    }
}
