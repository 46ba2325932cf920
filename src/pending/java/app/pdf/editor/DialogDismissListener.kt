package app.pdf.editor

import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import app.filelist.DialogLifecycle
import app.task2.TaskKey
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * kind 0 expects a PdfPageView, two AtomicBooleans and a TaskKey; any other kind passes its
 * arguments to DialogLifecycle.runDismissOnce.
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
                // Remove the task only once, and only when it was not cancelled.
                if (!cancelled.get() && notified.compareAndSet(false, true)) {
                    owner.formController.removeTask(item)
                }
            }

            else -> DialogLifecycle.runDismissOnce(
                owner = owner as kotlin.jvm.internal.s_2,
                suppressed = cancelled as kotlin.jvm.internal.x_2,
                activity = notified as LifecycleOwner,
                callback = item as h00.a_2,
            )
        }
    }
}
