/*
 * Holds one cell's text with its sheet, row and column.
 */
package com.sysafen.ezteditor.core.engine

data class SheetSearchChunk(val sheet: Int, val row: Int, val col: Int, val text: String)
