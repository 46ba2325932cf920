package app.pdf.editor

import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import app.filelist.runDismissOnce
import app.task.TaskKey
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * kind 0 expects a PdfPageView, two AtomicBooleans and a TaskKey; any other kind passes its
 * arguments to runDismissOnce.
 */
class DialogDismissListener(
    private val kind: Int,
    private val cancelled: Serializable,
    private val owner: Any,
    private val notified: Any,
    private val item: Any,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        when (kind) {
            0 -> {
                val owner = owner as PdfPageView
                val cancelled = cancelled as AtomicBoolean
                val notified = notified as AtomicBoolean
                val item = item as TaskKey
                // Fail the request only once, and only when it was not cancelled.
                if (!cancelled.get() && notified.compareAndSet(false, true)) {
                    owner.formController.onRequestFailed(item)
                }
            }

            else -> @Suppress("UNCHECKED_CAST") runDismissOnce(
                dismissed = owner as Ref.BooleanRef,
                observerRef = cancelled as Ref.ObjectRef<Any?>,
                owner = notified as LifecycleOwner,
                onDismiss = item as () -> Unit,
            )
        }
    }
}
