/*
 * Groups sheet and slide selections with flags for hidden sheets, print areas and notes.
 */
package com.sysafen.ezteditor.core.engine

/**
 * The generated equals and hashCode compare these IntArrays by reference, not by content.
 */
data class OfficePdfOptions(
    val sheets: IntArray = intArrayOf(),
    val includeHiddenSheets: Boolean = false,
    val usePrintAreas: Boolean = true,
    val slides: IntArray = intArrayOf(),
    val includeNotes: Boolean = false,
)
