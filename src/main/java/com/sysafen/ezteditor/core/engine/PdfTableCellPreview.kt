/*
 * Holds one cell's text with its row and column indices within a table preview.
 */
package com.sysafen.ezteditor.core.engine

data class PdfTableCellPreview(
    val row: Int,
    val column: Int,
    val text: String
)
