/*
 * Ties a dialog to a LifecycleOwner so that cleanup and the callback run at most once through
 * runDismissOnce, whether the dialog is dismissed or the owner is destroyed.
 * bindDismissToLifecycle builds one shared flag and one observer holder, gives both to the
 * lifecycle observer and the dismiss listener, and then registers the observer. showDialog applies
 * this to a bottom sheet with a MainActivityAction callback.
 */
package app.filelist

import android.app.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.pdf.editor.DialogDismissListener
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import kotlin.jvm.internal.Ref
import com.google.android.material.bottomsheet.BottomSheetDialog

fun bindDismissToLifecycle(dialog: Dialog, owner: LifecycleOwner, onDismiss: () -> Unit) {
    val dismissed = Ref.BooleanRef()
    val observerRef = Ref.ObjectRef<Any?>()

    // The observer is stored before the listener and the registration use observerRef, so all of
    // them share the one instance that runDismissOnce later removes.
    observerRef.element = DialogDismissObserver(dialog, dismissed, observerRef, owner, onDismiss)

    dialog.setOnDismissListener(
        DialogDismissListener(1, observerRef, dismissed, owner, onDismiss)
    )

    owner.lifecycle.addObserver(observerRef.element as LifecycleObserver)

    // An owner already in DESTROYED sends no ON_DESTROY to an observer added now, so the same
    // teardown runs inline.
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        dialog.window?.decorView?.cancelPendingInputEvents()
        runCatching { dialog.dismiss() }
        runDismissOnce(dismissed, observerRef, owner, onDismiss)
    }
}

// Removes the lifecycle observer and runs the callback only on the first call.
fun runDismissOnce(
    dismissed: Ref.BooleanRef,
    observerRef: Ref.ObjectRef<Any?>,
    owner: LifecycleOwner,
    onDismiss: () -> Unit
) {
    // The flag is set before anything else, so any later call, including a re-entrant one from
    // onDismiss, returns at once.
    if (dismissed.element) return
    dismissed.element = true

    observerRef.element?.let {
        owner.lifecycle.removeObserver(it as LifecycleEventObserver)
    }

    onDismiss.invoke()
}

fun showDialog(dialog: BottomSheetDialog, activity: MainActivity?, owner: LifecycleOwner) {
    activity?.updateCollapseCount(true)
    bindDismissToLifecycle(dialog, owner, MainActivityAction(activity, 0))
}
