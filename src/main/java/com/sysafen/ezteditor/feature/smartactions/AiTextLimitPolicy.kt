/*
 * Enforces one character ceiling on AI Office text, for a single string or as a running total
 * across several.
 */
package com.sysafen.ezteditor.feature.smartactions

/** Central character-limit rule for text sent to AI Office. */
object AiTextLimitPolicy {
    const val MAX_CHARACTERS = 100_000

    fun requireWithinLimit(text: String) {
        val count = characterCount(text)
        require(count <= MAX_CHARACTERS) {
            "The selected text has $count characters. Select a smaller range of at most $MAX_CHARACTERS characters."
        }
    }

    fun requireWithinLimit(texts: Iterable<String>) {
        var count = 0
        for (text in texts) {
            count += characterCount(text)
            // Throws once the running total passes the limit, without reading later strings.
            require(count <= MAX_CHARACTERS) {
                "The selected text has more than $MAX_CHARACTERS characters. Select a smaller page range."
            }
        }
    }

    /**
     * Counts code points, so a surrogate pair counts as one.
     */
    fun characterCount(text: String): Int = text.codePointCount(0, text.length)
}
