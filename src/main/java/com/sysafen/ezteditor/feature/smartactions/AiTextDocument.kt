package com.sysafen.ezteditor.feature.smartactions

/** Text extracted from a document, one entry per page. */
data class AiTextDocument(
    val pages: List<AiTextPage>,
) {
    init {
        // Lookups take the first page with a given number, so a duplicate would be silently
        // ignored; duplicates are rejected here instead.
        require(pages.map(AiTextPage::pageNumber).distinct().size == pages.size) { "Extracted page numbers must be unique." }
    }

    /**
     * This is the highest page number, not pages.size, so gaps count as pages: pages 1 and 4 give
     * 4. An empty document gives 0.
     */
    val pageCount: Int
        get() = pages.maxOfOrNull(AiTextPage::pageNumber) ?: 0

    /** Structured character count for each page number; 0 where a page is missing. */
    val rawPageCharacterCounts: IntArray
        get() = IntArray(pageCount) { index ->
            pages.firstOrNull { it.pageNumber == index + 1 }?.structuredCharacterCount ?: 0
        }

    private fun requireRange(range: AiPageRange) {
        // Only the upper end is checked here.
        require(range.toPage <= pageCount) { "Page ${range.toPage} is outside this $pageCount-page document." }
    }

    /**
     * Blank pages get no "[Page n]" header and add no separator.
     */
    fun selectedText(range: AiPageRange? = null): String {
        range?.let { requireRange(it) }
        return pages
            .asSequence()
            .filter { isPageInRange(range, it) }
            .filter { it.text.isNotBlank() }
            .joinToString(separator = "\n\n") { page -> "[Page ${page.pageNumber}]\n${page.text.trim()}" }
            .trim()
    }

    fun characterCount(range: AiPageRange): Int {
        requireRange(range)
        return AiTextLimitPolicy.characterCount(selectedText(range))
    }

    val characterCount: Int
        get() = AiTextLimitPolicy.characterCount(selectedText())

    val exceedsLimit: Boolean
        get() = characterCount > 100_000

    /**
     * Starts from the given page and includes later pages while the combined character count stays
     * within the limit; the start page is always included.
     */
    fun recommendedRange(visiblePageNumber: Int = 1): AiPageRange {
        require(pageCount > 0) { "The document has no pages." }
        val startPage = visiblePageNumber.coerceIn(1, pageCount)
        var endPage = startPage
        var totalCharacters = 0
        var includedPages = 0
        for (pageNumber in startPage..pageCount) {
            val pageText = pages
                .firstOrNull { it.pageNumber == pageNumber }
                ?.text
                ?.trim()
                .orEmpty()
            // Blocks after the first are joined with the two-character "\n\n" separator.
            val pageBlock = if (pageText.isBlank()) {
                // A blank page adds nothing and is not counted as included, so the next block adds
                // no separator.
                0
            } else {
                "[Page $pageNumber]\n$pageText".let(AiTextLimitPolicy::characterCount) +
                    if (includedPages > 0) 2 else 0
            }
            totalCharacters += pageBlock
            // For example, a start block of 60,000 plus a next block of 45,000 and 2 separator
            // characters gives 105,002, so the range ends at the start page.
            if (totalCharacters > 100_000 && pageNumber > startPage) {
                endPage = pageNumber - 1
                break
            }
            if (pageText.isNotBlank()) {
                includedPages++
            }
            endPage = pageNumber
            // A start page that exceeds the limit on its own is still returned as a one-page
            // range.
            if (totalCharacters > 100_000) {
                break
            }
        }
        return AiPageRange(startPage, endPage)
    }

    companion object {
        /** A null range takes every page. */
        @JvmStatic
        fun isPageInRange(range: AiPageRange?, page: AiTextPage): Boolean = range == null || range.contains(page.pageNumber)
    }
}
