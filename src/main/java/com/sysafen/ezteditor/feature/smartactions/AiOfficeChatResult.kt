/*
 * Carries a finished chat reply with its session, documents, cited sources and suggested
 * follow-ups.
 */
package com.sysafen.ezteditor.feature.smartactions

data class AiOfficeChatResult(
    val answer: String,
    val sessionId: String,
    val documentIds: List<String>,
    val sources: List<AiOfficeChatSource>,
    val suggestions: List<String>,
)
