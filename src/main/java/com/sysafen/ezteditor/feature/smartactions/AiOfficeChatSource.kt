/*
 * Describes one cited passage: its file, optional page, score, snippet and node id.
 */
package com.sysafen.ezteditor.feature.smartactions

data class AiOfficeChatSource(
    val index: Int,
    val fileName: String,
    val page: Int?,
    val score: Double,
    val snippet: String,
    val nodeId: String,
)
