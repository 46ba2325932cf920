package trace

import androidx.tracing.Trace

/** Marks named sections in the system trace around background work, through androidx.tracing. */
open class TraceLogger {
    open fun isEnabled(): Boolean = Trace.isEnabled()

    open fun beginSection(label: String) = Trace.beginSection(label)

    open fun endSection() = Trace.endSection()
}
