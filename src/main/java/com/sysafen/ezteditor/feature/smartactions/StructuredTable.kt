/*
 * Groups a named table's declared row and column counts with its cells.
 */
package com.sysafen.ezteditor.feature.smartactions

data class StructuredTable(
    val name: String,
    val rowCount: Int,
    val columnCount: Int,
    val cells: List<StructuredCell>
)
