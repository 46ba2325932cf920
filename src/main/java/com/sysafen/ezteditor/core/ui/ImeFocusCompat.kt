package com.sysafen.ezteditor.core.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * IME (soft keyboard) focus helper.
 *
 * [show] posts the focus work to the view's message queue and repeats it up to
 * [MAX_ATTEMPTS] times with [RETRY_MS] ms between attempts, until the IME is
 * reported visible or [show]'s `shouldShow` returns false.
 */
object ImeFocusCompat {

    /**
     * show() starts with remaining = 15, so up to 16 attempts run, spanning at least 15 × 80 =
     * 1200 ms plus queue delays.
     */
    private const val MAX_ATTEMPTS = 15
    private const val RETRY_MS = 80L

    /**
     * Requests focus on [target] then shows the soft keyboard, retrying
     * automatically until the IME is visible.
     *
     * @param target        View that should receive IME focus (EditText, etc.)
     * @param shouldShow    Re-checked before every attempt — returning false
     *                      abandons all further retries.
     * @param onShown       Called once the root window insets report the IME as visible.
     */
    fun show(
        target: View,
        shouldShow: () -> Boolean = { true },
        onShown: () -> Unit = {},
    ) = attempt(target, MAX_ATTEMPTS, shouldShow, onShown)

    /**
     * @param remaining Number of additional retries left after this attempt.
     */
    private fun attempt(
        target: View,
        remaining: Int,
        shouldShow: () -> Boolean,
        onShown: () -> Unit,
    ) {
        target.post { attemptFocus(target, remaining, shouldShow, onShown) }
    }

    /** One focus attempt; posts the next one while attempts remain. */
    @JvmStatic
    fun attemptFocus(
        target: View,
        remaining: Int,
        shouldShow: () -> Boolean,
        onShown: () -> Unit,
    ) {
            // A detached view or a false shouldShow ends the chain here, because no further retry
            // is posted.
            if (!target.isAttachedToWindow || !shouldShow()) return

            target.requestFocus()

            // If WindowInsets already report the IME as visible, the keyboard is on
            // screen — notify the caller and stop retrying.
            if (ViewCompat.getRootWindowInsets(target)?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
                // This can fire on the first attempt without any show request if the keyboard was
                // already up, and it stops further retries.
                onShown()
                return
            }

            // The keyboard is only requested while the window has focus.
            if (target.hasWindowFocus()) {
                val imm = target.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as? InputMethodManager

                imm?.restartInput(target)

                // Show the IME via the insets controller before the showSoftInput() call.
                val controller = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    var insetsController: WindowInsetsControllerCompat? = null
                    var context: Context? = target.context
                    // Below API 30, the code unwraps ContextWrappers to reach the Activity's
                    // window. It stops at the first Activity even if its window is null, and with
                    // no Activity only showSoftInput() is tried.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            val window = context.window
                            if (window != null) {
                                insetsController = WindowInsetsControllerCompat(window, target)
                            }
                            break
                        }
                        context = context.baseContext
                    }
                    insetsController
                } else {
                    @Suppress("DEPRECATION")
                    ViewCompat.getWindowInsetsController(target)
                }
                controller?.show(WindowInsetsCompat.Type.ime())

                imm?.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
            }

            // Retry until the IME is reported visible or the attempts run out.
            if (remaining > 0) {
                target.postDelayed(
                    { attemptNext(target, remaining, shouldShow, onShown) },
                    RETRY_MS,
                )
            }
    }

    /** The delayed retry: the next attempt with one fewer remaining. */
    @JvmStatic
    fun attemptNext(target: View, remaining: Int, shouldShow: () -> Boolean, onShown: () -> Unit) =
        attempt(target, remaining - 1, shouldShow, onShown)
}
