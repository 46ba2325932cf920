package com.sysafen.ezteditor.feature.smartactions

/**
 * Thrown when selected document text exceeds AI Office's 100,000-character limit.
 */
class AiTextLimitExceededException(
    val pageCharacterCounts: IntArray,
    val unitName: String = "page",
) : IllegalArgumentException(
    "The extracted text has ${pageCharacterCounts.sum()} characters; " +
        "AI Office accepts at most ${AiTextLimitPolicy.MAX_CHARACTERS} characters at a time.",
) {
    /**
     * Recomputed from the per-unit counts on every access, so it always matches the message total.
     */
    val characterCount: Int get() = pageCharacterCounts.sum()
}
