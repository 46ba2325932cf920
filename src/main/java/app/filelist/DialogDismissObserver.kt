/*
 * Closes a dialog when its lifecycle owner is destroyed. On ON_DESTROY it cancels pending input on
 * the dialog's window and dismisses the dialog, dropping any exception. It then passes the shared
 * once-flag and observer reference to runDismissOnce.
 */
package app.filelist

import android.app.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class DialogDismissObserver(
    private val dialog: Dialog,
    private val dismissed: Ref.BooleanRef,
    private val observerRef: Ref.ObjectRef<Any?>,
    private val owner: LifecycleOwner,
    private val onDismiss: () -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dialog.window?.decorView?.cancelPendingInputEvents()
            runCatching { dialog.dismiss() }
            runDismissOnce(dismissed, observerRef, owner, onDismiss)
        }
    }
}
