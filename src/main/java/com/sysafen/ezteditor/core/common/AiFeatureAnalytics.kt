package com.sysafen.ezteditor.core.common

import java.util.concurrent.CancellationException

/**
 * Thin, dependency-free hook for AI feature analytics.
 *
 * Core/feature modules record selection and result semantics here. A sink is
 * installed at startup; until then events are dropped.
 *
 * Naming contract:
 * - `select_<area>_<feature>` fires when a user taps/starts a feature.
 * - `<area>_<feature>_success|fail` fires when an area-scoped feature resolves.
 * - DOCX result names are `<feature>_docx_<status>`; PDF result names are
 *   prefixed with `pdf_`, and the PDF chat feature is tracked as `ask_ai`.
 */
object AiFeatureAnalytics {
    fun interface Sink {
        fun trackingEvent(event: String)
    }

    /**
     * Volatile so a sink installed on one thread is seen by events fired from others.
     */
    @Volatile
    private var sink: Sink? = null

    /** Install the sink that receives all tracked events. */
    @JvmStatic
    fun install(sink: Sink) {
        AiFeatureAnalytics.sink = sink
    }

    /** Record that the user selected / started an explicitly namespaced feature. */
    @JvmStatic
    fun selected(area: FeatureTrackingArea, featureName: String) {
        // With no sink installed, the event is silently dropped.
        sink?.trackingEvent("select_${area.eventValue}_$featureName")
    }

    /**
     * Record that the user selected / started the AI feature. Call at the
     * UI open site before doing any work or launching a network request.
     */
    @JvmStatic
    fun selected(feature: AiFeatureName, fileType: AiFeatureFileType) {
        // Every file type other than PDF is counted under the OFFICE area.
        selected(
            area = if (fileType == AiFeatureFileType.PDF) {
                FeatureTrackingArea.PDF
            } else {
                FeatureTrackingArea.OFFICE
            },
            featureName = trackingName(feature, fileType),
        )
    }

    /** Record whether the feature request resolved. */
    @JvmStatic
    fun result(feature: AiFeatureName, fileType: AiFeatureFileType, success: Boolean) {
        val status = if (success) "success" else "fail"
        val featureName = trackingName(feature, fileType)
        // DOCX puts the file type after the feature name while PDF prefixes it; adding a file type
        // forces a new branch here.
        val eventName = when (fileType) {
            AiFeatureFileType.DOCX -> "${featureName}_docx_$status"
            AiFeatureFileType.PDF -> "pdf_${featureName}_$status"
        }
        sink?.trackingEvent(eventName)
    }

    /** Record the result of a feature with an explicit area. */
    @JvmStatic
    fun result(area: FeatureTrackingArea, featureName: String, success: Boolean) {
        val status = if (success) "success" else "fail"
        sink?.trackingEvent("${area.eventValue}_${featureName}_$status")
    }

    /**
     * Run [block] and record its outcome: `success` when it returns, `fail` when
     * it throws. Cancellation is rethrown without recording a result.
     */
    suspend fun <T> trackApiCall(
        name: AiFeatureName,
        type: AiFeatureFileType,
        block: suspend () -> T,
    ): T {
        try {
            val value = block()
            result(name, type, true)
            return value
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            result(name, type, false)
            throw e
        }
    }

    /**
     * PDF chat is renamed to ask_ai, so CHAT on PDF yields pdf_ask_ai_success rather than a name
     * built from its eventValue.
     */
    private fun trackingName(feature: AiFeatureName, fileType: AiFeatureFileType): String =
        if (fileType == AiFeatureFileType.PDF && feature == AiFeatureName.CHAT) {
            "ask_ai"
        } else {
            feature.eventValue
        }

    /** Test-only reset for scenario suites. Do not call from production code. */
    internal fun clearForTests() {
        sink = null
    }
}
