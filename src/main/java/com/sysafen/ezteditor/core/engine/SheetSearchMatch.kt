/*
 * Holds one search hit: cell coordinates, a start–end span and preview text.
 */
package com.sysafen.ezteditor.core.engine

data class SheetSearchMatch(val sheet: Int, val row: Int, val col: Int, val start: Int, val end: Int, val preview: String)
