/*
 * Describes one detected table: its page, its position and size against the stored page
 * dimensions, its row and column counts, and its cells.
 */
package com.sysafen.ezteditor.core.engine

data class PdfTablePreview(
    val index: Int,
    val page: Int,
    val number: Int,
    val rows: Int,
    val columns: Int,
    val pageWidth: Float,
    val pageHeight: Float,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val cells: List<PdfTableCellPreview>
)
