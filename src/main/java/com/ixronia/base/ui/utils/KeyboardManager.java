package com.ixronia.base.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard of an activity's window. */
public final class KeyboardManager {
    private final Activity activity;

    public KeyboardManager(Activity activity) {
        this.activity = activity;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses the view and opens the keyboard on it. */
    public void showSoftInput(View view) {
        view.requestFocus();
        inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Closes the keyboard of the focused view, or of the window when nothing has focus. */
    public void hideSoftInput() {
        View focused = activity.getCurrentFocus();
        View target = focused != null ? focused : activity.getWindow().getDecorView();
        inputMethodManager().hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /** Takes the focus off the focused view. */
    public void clearFocus() {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }
}
