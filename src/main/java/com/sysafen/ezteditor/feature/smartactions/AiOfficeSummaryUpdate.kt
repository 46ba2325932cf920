package com.sysafen.ezteditor.feature.smartactions

/**
 * Every field defaults to empty text, so an instance needs no arguments.
 */
data class AiOfficeSummaryUpdate(
    val message: String = "",
    val summary: String = "",
    val documentId: String = "",
)
