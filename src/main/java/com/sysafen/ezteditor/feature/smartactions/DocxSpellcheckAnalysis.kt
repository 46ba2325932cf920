package com.sysafen.ezteditor.feature.smartactions

/**
 * The outcome of a DOCX spellcheck exchange before anything is applied: the source hash, the
 * request and response JSON, how many segments were sent and the issues mapped back to document
 * positions.
 */
data class DocxSpellcheckAnalysis(
    val documentId: String,
    val revision: Long,
    val requestJson: String,
    val responseJson: String,
    val segmentCount: Int,
    val server: String,
    val issues: List<SpellcheckReviewIssue>
)
