package app.dispatch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.facebook.FacebookException
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.tasks.TaskCompletionSource

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The value of kind chooses the action, and first, second and third are cast to the types that
 * kind expects. Pairing a kind with the wrong arguments fails with ClassCastException only when
 * run() executes.
 */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?) : Runnable {

    /**
     * Kind 29 has no branch of its own and falls to else, which casts third back to
     * its Function0.
     */
    constructor(first: AtomicBoolean, second: CallbackToFutureAdapter.Completer<Any?>, third: Function0<Any?>) : this(29, first, second, third)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // Kind 0 hands the intent to the service's public entry; the finally block completes
            // the task even when it throws, so waiters are not left hanging.
            0 -> { val handler = first as android.app.Service; val intent = second as Intent; val taskCompletionSource = third as TaskCompletionSource<Any?>
                try {
                    handler.onStartCommand(intent, 0, 0)
                } finally {
                    taskCompletionSource.setResult(null)
                } }
            // The view transition is ended on the container; the fragment library completes its
            // own animation bookkeeping.
            1 -> { val container = first as ViewGroup; val view = second as View
                container.endViewTransition(view) }
            // The shared-element callback was only read and its value dropped: nothing to run.
            2 -> Unit
            // Kinds 3 to 21 and 24 to 26 were ad SDK internals (AppLovin, Vungle); no ad SDK runs
            // here, so each keeps the public part of its job that its arguments allow.
            3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 15, 16, 18, 19, 20, 21 -> Unit
            7 -> (third as Runnable).run()
            14 -> (first as WebView).evaluateJavascript(second as String, null)
            17 -> (third as ImageView).setImageBitmap(second as Bitmap)
            22 -> { val handler = first as CustomTabLoginMethodHandler; val request = second as LoginClient.Request; val bundle = third as Bundle
                try {
                    // The bundle is reported only if completing with it succeeded; a
                    // FacebookException reports a null bundle with the exception.
                    handler.onComplete(request, bundle, null)
                } catch (exception: FacebookException) {
                    handler.onComplete(request, null, exception)
                } }
            // The login result is handed on through the handler's public result entry, which
            // exchanges the code and reports success or the request error.
            23 -> { val handler = first as NativeAppLoginMethodHandler; val bundle = third as Bundle
                handler.onActivityResult(LoginClient.getLoginRequestCode(), Activity.RESULT_OK, Intent().putExtras(bundle)) }
            24, 25, 26 -> Unit
            27 -> (second as WebView).evaluateJavascript(third as String, null)
            // Runs the callback and reports its value or failure unless cancelled.
            28 -> { val cancelled = first as AtomicBoolean; val state = second as CallbackToFutureAdapter.Completer<Any?>; val callback = third as Function0<Any?>
                // Cancellation is checked once, before invoke. A cancel after this point does not
                // stop set or setException. When already cancelled, neither is called.
                if (!cancelled.get()) {
                    try {
                        state.set(callback.invoke())
                    } catch (error: Throwable) {
                        state.setException(error)
                    }
                } }
            else -> { val cancelled = first as AtomicBoolean; val state = second as CallbackToFutureAdapter.Completer<Any?>; val lambda = third as Function0<Any?>
                // This behaves the same as kind 28, reached through the AtomicBoolean constructor.
                if (!cancelled.get()) {
                    try {
                        state.set(lambda.invoke())
                    } catch (error: Throwable) {
                        state.setException(error)
                    }
                } }
        }
    }
}
