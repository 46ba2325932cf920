/*
 * Chat update whose fields all default, so a sender may fill in only some.
 */
package com.sysafen.ezteditor.feature.smartactions

data class AiOfficeChatUpdate(
    val answer: String = "",
    val sessionId: String = "",
    val sources: List<AiOfficeChatSource> = emptyList(),
    val suggestions: List<String> = emptyList(),
    val done: Boolean = false,
)
