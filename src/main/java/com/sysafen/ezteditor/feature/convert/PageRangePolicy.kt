package com.sysafen.ezteditor.feature.convert

/**
 * Resolves the start and end page the user typed against the document's page count.
 *
 * Valid output pages are **zero-based** and ascending. A blank start defaults to 1 and a blank
 * end to the last page, so a blank pair is valid and resolves to the whole document.
 */
object PageRangePolicy {

    fun resolve(startText: String, endText: String, pageCount: Int): PageRangeResolution {
        require(pageCount > 0)

        val start = startText.trim()
        val end = endText.trim()

        // The empty array with a count of pageCount means the whole document, not zero pages.
        if (start.isEmpty() && end.isEmpty()) {
            return PageRangeResolution.Valid(
                intArrayOf(),
                pageCount,
                1,
                pageCount,
            )
        }

        // A blank bound on an otherwise-typed pair is read as the document edge.
        // A bound that is present but not a number is an error, never a silent 0.
        val first = if (start.isEmpty()) 1 else start.toIntOrNull()
            ?: return PageRangeResolution.Invalid(PageRangeError.NOT_A_NUMBER)
        // For example, "3" and blank with 10 pages resolves to pages 3 to 10.
        val last = if (end.isEmpty()) pageCount else end.toIntOrNull()
            ?: return PageRangeResolution.Invalid(PageRangeError.NOT_A_NUMBER)

        // These checks run in order, so "9" to "3" in a 5-page document reports START_AFTER_END,
        // not OUT_OF_RANGE.
        if (first <= 0 || last <= 0) {
            return PageRangeResolution.Invalid(PageRangeError.MUST_BE_POSITIVE)
        }
        if (first > last) {
            return PageRangeResolution.Invalid(PageRangeError.START_AFTER_END)
        }
        if (first > pageCount || last > pageCount) {
            return PageRangeResolution.Invalid(PageRangeError.OUT_OF_RANGE)
        }

        // For example, 3 to 5 gives [2, 3, 4] and a count of 3.
        val zeroBased = IntArray(last - first + 1) { index -> first - 1 + index }
        return PageRangeResolution.Valid(zeroBased, last - first + 1, first, last)
    }
}
