/*
 * Pairs summary text with the server document ID that later chat requests use.
 */
package com.sysafen.ezteditor.feature.smartactions

data class AiOfficeSummaryResult(
    val summary: String,
    val documentId: String,
)
