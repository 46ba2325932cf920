/*
 * Routes a key event to CellEditorBar for kind 0 or to CellEditorOverlay for any other kind, and
 * returns whether the handler consumed it.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.view.KeyEvent;
import android.view.View;

public final class SheetKeyListener implements View.OnKeyListener {
    /**
     * The editor that handles the event. It is separate from onKey's view parameter, which is the
     * view the key was dispatched to, and both are passed on.
     */
    public final View view;
    // Selects which editor handles the key event.
    public final int kind;

    public SheetKeyListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                return CellEditorBar.onKeyNavigate((CellEditorBar) this.view, view, keyCode, keyEvent);
            default:
                return CellEditorOverlay.handleKeyEvent((CellEditorOverlay) this.view, view, keyCode, keyEvent);
        }
    }
}
