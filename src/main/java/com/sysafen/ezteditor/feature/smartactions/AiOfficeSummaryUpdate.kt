package com.sysafen.ezteditor.feature.smartactions

/**
 * Every field defaults to empty text, so an instance needs no arguments. The nested kinds tell a
 * queued server job's phases apart: started, waiting in the queue, at a server step, done, or
 * polling given up.
 */
open class AiOfficeSummaryUpdate(
    val message: String = "",
    val summary: String = "",
    val documentId: String = "",
) {
    object Started : AiOfficeSummaryUpdate()

    class Queued(message: String = "") : AiOfficeSummaryUpdate(message)

    class Status(val serverStep: AiOfficeSummaryServerStep, message: String = "") : AiOfficeSummaryUpdate(message)

    class Completed(summary: String, documentId: String) : AiOfficeSummaryUpdate(summary = summary, documentId = documentId)

    class PollingFailed(message: String) : AiOfficeSummaryUpdate(message)
}
