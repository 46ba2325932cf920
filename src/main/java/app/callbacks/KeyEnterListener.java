/*
 * Handles hardware key presses on a view. Depending on the action code, it either triggers the
 * activity's search on Enter or passes every key to a KeyEventHandler and returns that handler's
 * answer.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;

import app.input.KeyEventHandler;

public final class KeyEnterListener implements View.OnKeyListener {
    public final int action;
    /**
     * Must be an AppActivityHandle for action 0 and a KeyEventHandler for any other action, or the
     * cast throws.
     */
    public final Object target;

    public KeyEnterListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.action) {
            case 0:
                // Checking ACTION_DOWN runs the search once per Enter press instead of again on
                // release. Returning false leaves the key for other handlers.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    AppActivityHandle.performSearch((AppActivityHandle) this.target);
                }
                return false;
            default:
                return ((KeyEventHandler) this.target).handleKey(keyCode, keyEvent);
        }
    }
}
