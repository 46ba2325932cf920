/*
 * Sends summary and document-chat requests to the API client and remembers the server document ID
 * that each summary returns for its local document. summarize stores that ID. prepareDocumentChat
 * reuses a stored non-blank ID, or summarizes first when there is none. chat fails until an ID has
 * been stored, so summarize must succeed before chat for a given local document.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context

class AiOfficeRepository(
    context: Context,
    private val api: AiOfficeApiClient = AiOfficeApiClient.create(context),
    private val sessions: AiOfficeDocumentSessionStore = AiOfficeDocumentSessionStore(context),
) : AiOfficeSummaryGateway, AiOfficeDocumentChatGateway {

    suspend fun getAccessToken(forceRefresh: Boolean = false): String {
        return api.getAccessToken(forceRefresh)
    }

    override fun serverDocumentId(localDocumentId: String): String {
        return sessions.serverDocumentId(localDocumentId)
    }

    override suspend fun prepareDocumentChat(
        localDocumentId: String,
        documentText: String,
        onUpdate: (AiOfficeSummaryUpdate) -> Unit,
    ): AiOfficeDocumentChatSession {
        require(localDocumentId.isNotBlank()) { "Local document ID is empty." }
        require(documentText.isNotBlank()) { "There is no document text available for chat." }

        // A stored non-blank ID returns at once, so the text is not sent again and onUpdate is not
        // called.
        sessions.serverDocumentId(localDocumentId).takeIf { it.isNotBlank() }?.let { serverDocumentId ->
            return AiOfficeDocumentChatSession(
                documentId = serverDocumentId,
                reused = true,
            )
        }

        val result = summarize(
            localDocumentId = localDocumentId,
            documentText = documentText,
            onUpdate = onUpdate,
        )
        return AiOfficeDocumentChatSession(
            documentId = result.documentId,
            reused = false,
        )
    }

    override suspend fun summarize(
        localDocumentId: String,
        documentText: String,
        onUpdate: (AiOfficeSummaryUpdate) -> Unit,
    ): AiOfficeSummaryResult {
        require(localDocumentId.isNotBlank()) { "Local document ID is empty." }
        val result = api.summarize(documentText, onUpdate)
        // The ID is saved only after the API call returns, so if the call throws, nothing is
        // stored and chat stays blocked.
        sessions.save(localDocumentId, result.documentId)
        return result
    }

    override suspend fun chat(
        localDocumentId: String,
        message: String,
        onUpdate: (AiOfficeChatUpdate) -> Unit,
    ): AiOfficeChatResult {
        val documentId = sessions.serverDocumentId(localDocumentId)
        // A blank ID means summarize has not succeeded for this local ID, so check throws
        // IllegalStateException.
        check(documentId.isNotBlank()) {
            "This document has not been summarized yet. Summarize it before starting document chat."
        }
        return api.chat(message, documentId, onUpdate)
    }
}
