/*
 * Holds one process-wide Sink and turns each reporting call into a fixed event name with string
 * parameters, passed on through emit. install replaces any earlier Sink. The field is volatile, so
 * a Sink installed on one thread is seen by callers on other threads. Events raised before
 * install, or after clearForTests, are dropped.
 */
package com.sysafen.ezteditor.core.common

/** Gửi sự kiện phân tích tài liệu tới Sink đã cài đặt. */
object DocumentAnalytics {
    fun interface Sink {
        fun logEvent(name: String, parameters: Map<String, String>)
    }

    @Volatile
    private var sink: Sink? = null

    /** Cài đặt Sink nhận các sự kiện. */
    @JvmStatic
    fun install(sink: Sink) {
        this.sink = sink
    }

    // Mọi sự kiện đi qua emit; khi chưa có Sink thì sự kiện bị bỏ qua.
    @JvmStatic
    fun readerExit(
        engine: String,
        documentType: String,
        source: String,
        phase: String,
        adState: String,
        destination: String,
    ) {
        emit(
            "document_reader_exit",
            mapOf(
                "engine" to engine,
                "document_type" to documentType,
                "source" to source,
                "phase" to phase,
                "ad_state" to adState,
                "destination" to destination,
            ),
        )
    }

    @JvmStatic
    fun readerOpen(engine: String, documentType: String, source: String) {
        emit(
            "document_reader_open",
            mapOf(
                "engine" to engine,
                "document_type" to documentType,
                "source" to source,
            ),
        )
    }

    @JvmStatic
    fun screenView(screen: String, engine: String, source: String) {
        emit(
            "document_screen_view",
            mapOf("screen" to screen, "engine" to engine, "source" to source),
        )
    }

    @JvmStatic
    fun action(screen: String, feature: String, action: String) {
        emit(
            "document_action",
            mapOf("screen" to screen, "feature" to feature, "action" to action),
        )
    }

    @JvmStatic
    @JvmOverloads
    fun result(
        feature: String,
        action: String,
        status: String,
        outputType: String = "",
    ) {
        val parameters = buildMap {
            put("feature", feature)
            put("action", action)
            put("status", status)
            // A blank outputType, including the default, leaves output_type out, so the event
            // carries three parameters.
            if (outputType.isNotBlank()) put("output_type", outputType)
        }
        emit("document_result", parameters)
    }

    internal fun clearForTests() {
        sink = null
    }

    internal fun emit(name: String, parameters: Map<String, String>) {
        // The safe call reads sink once, so a concurrent clear cannot turn it null between the
        // check and the call.
        sink?.logEvent(name, parameters)
    }
}
