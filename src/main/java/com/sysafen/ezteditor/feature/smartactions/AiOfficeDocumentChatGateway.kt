/*
 * Contract for chatting about a local document by its local id; preparing and chatting each accept
 * an update callback that defaults to doing nothing.
 */
package com.sysafen.ezteditor.feature.smartactions

interface AiOfficeDocumentChatGateway {
    fun serverDocumentId(localDocumentId: String): String

    suspend fun prepareDocumentChat(
        localDocumentId: String,
        documentText: String,
        onUpdate: (AiOfficeSummaryUpdate) -> Unit = {},
    ): AiOfficeDocumentChatSession

    suspend fun chat(
        localDocumentId: String,
        message: String,
        onUpdate: (AiOfficeChatUpdate) -> Unit = {},
    ): AiOfficeChatResult
}
