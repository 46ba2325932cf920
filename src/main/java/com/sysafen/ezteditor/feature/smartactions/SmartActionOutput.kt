/*
 * Immutable record of one smart action's result for a file; every field after actionId defaults to
 * empty or null, so callers pass only what the action produced.
 */
package com.sysafen.ezteditor.feature.smartactions

data class SmartActionOutput(
    val absolutePath: String,
    val displayName: String,
    val mimeType: String,
    val actionId: SmartActionId,
    val resultSummary: String = "",
    val resultDetails: List<String> = emptyList(),
    val inlineContent: String = "",
    val serverDocumentId: String = "",
    val spellingIssues: List<SmartSpellingIssue> = emptyList(),
    val spellcheckReview: SpellcheckReviewSession? = null
)
