/*
 * Routes an IME action from a find bar field to the next or replace handler, passing along the
 * view, the action id and the key event.
 */
package com.sysafen.ezteditor.core.ui;

import android.view.KeyEvent;
import android.widget.TextView;

// Editor-action listener for the find bar fields, picked by variant.
public final class FindBarEditorListener implements TextView.OnEditorActionListener {
    public final FindReplaceBar bar;
    public final int variant;

    public FindBarEditorListener(FindReplaceBar bar, int variant) {
        this.bar = bar;
        this.variant = variant;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The handler's boolean is returned directly and tells the TextView whether the action was
        // consumed.
        switch (variant) {
            case 0: return FindReplaceBar.onNextEditorAction(bar, view, actionId, event);
            default: return FindReplaceBar.onReplaceEditorAction(bar, view, actionId, event);
        }
    }
}
