/*
 * Pairs a current page number with a page total for progress reporting.
 */
package com.sysafen.ezteditor.core.engine

data class PdfSlidesProgress(
    val page: Int,
    val total: Int
)
