/*
 * Holds one table cell's position, text and spans, each span defaulting to 1.
 */
package com.sysafen.ezteditor.feature.smartactions

data class StructuredCell(
    val row: Int,
    val column: Int,
    val text: String,
    val columnSpan: Int = 1,
    val rowSpan: Int = 1
)
