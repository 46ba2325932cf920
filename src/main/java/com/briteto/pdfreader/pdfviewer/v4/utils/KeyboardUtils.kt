package com.briteto.pdfreader.pdfviewer.v4.utils

import android.content.Context
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager

/** Shows and hides the soft keyboard for a view or a window. */
object KeyboardUtils {

    fun showSoftInput(view: View) {
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftInput(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Hides the keyboard of the window's focused view, or of its decor view when none has focus. */
    fun hideSoftInput(window: Window) {
        hideSoftInput(window.currentFocus ?: window.decorView)
    }
}
