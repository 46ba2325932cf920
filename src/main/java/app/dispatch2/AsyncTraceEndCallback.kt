/*
 * Ends an async trace section once work finishes, and stops the worker first when the cause is a
 * StopException. Tracing runs only when it is enabled and a section name exists. The section is
 * keyed by the work spec's hash code. On API 29 and up it calls Trace.endAsyncSection. Below that
 * it looks up the hidden Trace.asyncTraceEnd once by reflection, caches it in TraceHelper, and
 * logs and swallows any failure.
 */
package app.dispatch2

import android.os.Build
import android.os.Trace
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.WorkRequest
import java.lang.reflect.Method

class AsyncTraceEndCallback(
    val workerHandle: ListenableWorker,
    val tracingEnabled: Boolean,
    val sectionName: String?,
    val request: WorkRequest,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause is StopException) {
            workerHandle.stop(cause.reason)
        }
        if (tracingEnabled && sectionName != null) {
            // The cookie must equal the one given when the section began, with the same trimmed
            // name, or the section stays open.
            val id = request.workSpec.hashCode()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.endAsyncSection(TraceHelper.toTraceSection(sectionName), id)
            } else {
                val section = TraceHelper.toTraceSection(sectionName)
                try {
                    if (TraceHelper.asyncTraceEndMethod == null) {
                        val params = arrayOf(Long::class.javaPrimitiveType!!, String::class.java, Int::class.javaPrimitiveType!!)
                        val method = Trace::class.java.getMethod("asyncTraceEnd", *params)
                        TraceHelper.asyncTraceEndMethod = method
                    }
                    TraceHelper.asyncTraceEndMethod!!.invoke(null, TraceHelper.traceTag, section, id)
                } catch (e: Exception) {
                    TraceHelper.logTraceFailure("asyncTraceEnd", e)
                }
            }
        }
    }

    /** The reflective asyncTraceEnd below API 29, looked up once. */
    private object TraceHelper {
        var asyncTraceEndMethod: Method? = null
        val traceTag: Long = 1L shl 12

        // Trace section names are limited to 127 characters.
        fun toTraceSection(name: String): String = if (name.length <= 127) name else name.substring(0, 127)

        fun logTraceFailure(methodName: String, e: Exception) {
            Log.v("Trace", "Unable to call $methodName via reflection", e)
        }
    }
}
