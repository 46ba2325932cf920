/*
 * Holds one page's text for an AI request; construction rejects page numbers below one and
 * negative structured counts.
 */
package com.sysafen.ezteditor.feature.smartactions

/** Structured, page-scoped text selected for an AI Office request. */
data class AiTextPage(
    val pageNumber: Int,
    val text: String,
    val structuredCharacterCount: Int = AiTextLimitPolicy.characterCount(text),
) {
    init {
        require(pageNumber > 0) { "Page numbers are one-based." }
        require(structuredCharacterCount >= 0) { "Character counts cannot be negative." }
    }

    /**
     * Recomputed from text, so it may differ from an explicitly passed structuredCharacterCount.
     */
    val characterCount: Int get() = AiTextLimitPolicy.characterCount(text)
}
