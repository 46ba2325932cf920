/*
 * Result of preparing a document chat: a document id and a reused flag.
 */
package com.sysafen.ezteditor.feature.smartactions

data class AiOfficeDocumentChatSession(
    val documentId: String,
    val reused: Boolean,
)
