package com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.data

/**
 * A text-search hit: the match's index in its page's text, the match's range within the preview
 * snippet [text], and its 1-based page number. [isHeader] marks a page's header row, [isSelected]
 * the hit the reader shows.
 */
data class SearchResult(
    val index: Int,
    val highlightStart: Int,
    val highlightEnd: Int,
    val text: String,
    val page: Int,
    val isHeader: Boolean,
    val isSelected: Boolean
)
