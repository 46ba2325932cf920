/*
 * Abstracts summarizing a document's text, with onUpdate defaulting to a no-op callback.
 */
package com.sysafen.ezteditor.feature.smartactions

interface AiOfficeSummaryGateway {
    suspend fun summarize(
        localDocumentId: String,
        documentText: String,
        onUpdate: (AiOfficeSummaryUpdate) -> Unit = {},
    ): AiOfficeSummaryResult
}
