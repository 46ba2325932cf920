/*
 * Acts as a thread's uncaught-exception handler. It scans the throwable and its causes for a stack
 * frame that InstrumentUtils.isFacebookFrame accepts. On the first match it runs ExceptionAnalyzer
 * and saves one crash-report InstrumentData, then hands the throwable to the wrapped handler.
 */
package app.crash

import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import app.dispatch.FacadeDispatcher
import app.instrument.InstrumentUtils

class CrashReportingHandler(next: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

    @JvmField
    val defaultHandler: Thread.UncaughtExceptionHandler? = next

    override fun uncaughtException(t: Thread, e: Throwable) {
        var current: Throwable? = e
        var chain: Throwable? = null

        // Walk the cause chain and report once as soon as any frame matches.
        outer@ while (current != null && current !== chain) {
            for (frame: StackTraceElement in current.stackTrace) {
                if (InstrumentUtils.isFacebookFrame(frame)) {
                    // The top-level throwable e is analysed and saved, even when the matching
                    // frame belongs to a cause.
                    ExceptionAnalyzer.execute(e)
                    InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport).save()
                    break@outer
                }
            }
            chain = current
            current = current.cause
        }

        // Delegation happens whether or not a report was saved. With no wrapped handler, the
        // exception goes no further.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        @JvmField
        var instance: CrashReportingHandler? = null
        @JvmField
        val sink: FacadeDispatcher = FacadeDispatcher(8)
    }
}
