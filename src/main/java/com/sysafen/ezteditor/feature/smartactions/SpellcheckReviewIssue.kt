/*
 * Describes one spelling finding tied to a document segment and a start-end position range,
 * validated when constructed and offering deduplicated candidate fixes.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.sysafen.ezteditor.core.engine.DocPosition

data class SpellcheckReviewIssue(
    val id: String,
    val segmentId: String,
    val start: DocPosition,
    val end: DocPosition,
    val original: String,
    val replacement: String,
    val message: String,
    val suggestions: List<String> = emptyList(),
    val context: String = "",
    val type: String = "",
    val rule: String = ""
) {
    /**
     * A blank ID or segment ID, or an empty original, throws IllegalArgumentException.
     */
    init {
        require(id.isNotBlank()) { "Spellcheck review issue ID is required." }
        require(segmentId.isNotBlank()) { "Spellcheck review segment ID is required." }
        require(original.isNotEmpty()) { "Spellcheck review source text is required." }
    }

    // Distinct non-blank candidates that differ from the original, replacement first.
    val choices: List<String>
        get() = buildList {
            replacement
                .takeIf { it.isNotBlank() && it != original }
                ?.let(::add)
            // Suggestions already added are skipped: original "teh", replacement "the",
            // suggestions ["the", "", "teh", "ten"] give ["the", "ten"].
            suggestions
                .asSequence()
                .filter { it.isNotBlank() && it != original }
                .forEach { if (it !in this) add(it) }
        }
}
