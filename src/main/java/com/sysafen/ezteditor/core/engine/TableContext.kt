/*
 * Holds a cursor's table coordinates, grid size and layout flags, built from a flat integer array
 * by from.
 */
package com.sysafen.ezteditor.core.engine

data class TableContext(
    val top: Int, val row: Int, val column: Int,
    val rowCount: Int, val columnCount: Int, val regularGrid: Boolean,
    val cellFill: Int = 0,
    val verticalAlign: Int = 0,
    val tableAlign: Int = 0,
    val bordersVisible: Boolean = true,
    val repeatHeader: Boolean = false,
) {
    companion object {
        fun from(values: IntArray): TableContext? {
            // Fewer than six values, or a negative row or column, gives null. Missing trailing
            // entries default to zero, except bordersVisible, which defaults to true. Any nonzero
            // flag value counts as true.
            if (values.size < 6 || values[1] < 0 || values[2] < 0) return null
            return TableContext(
                values[0], values[1], values[2],
                values[3], values[4], values[5] != 0,
                values.getOrElse(6) { 0 },
                values.getOrElse(7) { 0 },
                values.getOrElse(8) { 0 },
                values.getOrElse(9) { 1 } != 0,
                values.getOrElse(10) { 0 } != 0,
            )
        }
    }
}
