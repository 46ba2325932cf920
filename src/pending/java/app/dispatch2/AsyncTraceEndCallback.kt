package app.dispatch2

import android.os.Build
import android.os.Trace
import traceutil.TraceHelper
import tracing.TraceApi29
import work.StoppableService

/**
 * A completion callback for a work request. It stops the worker on StopException and closes the
 * async trace section opened for the request.
 */
class AsyncTraceEndCallback(
    val workerHandle: StoppableService,
    val tracingEnabled: Boolean,
    val sectionName: String?,
    val request: WorkRequest,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause is StopException) {
            workerHandle.stop(cause.reason)
        }
        if (tracingEnabled && sectionName != null) {
            // An async trace section is closed only by the same cookie and section name that
            // opened it, so both come from the request and sectionName.
            val id = request.workSpec.hashCode()
            if (Build.VERSION.SDK_INT >= 29) {
                TraceApi29.end(id, TraceHelper.toTraceSection(sectionName))
            } else {
                val section = TraceHelper.toTraceSection(sectionName)
                try {
                    // Trace.asyncTraceEnd is not public below API 29, so it is found by reflection
                    // once and cached. Failures are logged, not thrown.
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
}
