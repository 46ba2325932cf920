package com.sysafen.ezteditor.feature.smartactions

/**
 * An empty retryQuestion means an error message shows no retry action.
 */
data class DocumentChatMessage(
    val role: DocumentChatRole,
    val text: String,
    val sources: List<AiOfficeChatSource> = emptyList(),
    val loading: Boolean = false,
    val error: Boolean = false,
    val retryQuestion: String = "",
)
