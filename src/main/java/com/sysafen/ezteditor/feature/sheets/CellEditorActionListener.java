/*
 * Routes an IME editor action from a cell text field to CellEditorBar for kind 0 or to
 * CellEditorOverlay for any other kind. It returns that handler's result.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class CellEditorActionListener implements TextView.OnEditorActionListener {
    public final View view;
    // Selects which editor handles the action.
    public final int kind;

    public CellEditorActionListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // A true result tells TextView the action was consumed, so the chosen handler alone
        // decides whether the default IME handling still runs.
        switch (this.kind) {
            case 0:
                return CellEditorBar.onEditorAction((CellEditorBar) this.view, textView, actionId, keyEvent);
            default:
                return CellEditorOverlay.handleEditorAction((CellEditorOverlay) this.view, textView, actionId, keyEvent);
        }
    }
}
