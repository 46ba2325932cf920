package com.sysafen.ezteditor.feature.sheets

import kotlin.math.max
import kotlin.math.min

/**
 * The active spreadsheet range. When built by [of], [r1]/[c1] is the top-left cell and [r2]/[c2]
 * the bottom-right made by sorting the two endpoints; [anchorR]/[anchorC] remembers the corner the
 * selection started from.
 */
data class GridSelection(
    val r1: Int = 0,
    val c1: Int = 0,
    val r2: Int = 0,
    val c2: Int = 0,
    val anchorR: Int = 0,
    val anchorC: Int = 0,
) {
    /**
     * True when the range covers exactly one cell.
     */
    val single get() = r1 == r2 && c1 == c2

    companion object {
        /**
         * Builds a normalized selection from two corners, clamped into the sheet's row/column
         * bounds. Without an explicit anchor, the clamped top-left corner is used.
         */
        fun of(
            r1: Int,
            c1: Int,
            r2: Int,
            c2: Int,
            anchorR: Int = -1,
            anchorC: Int = -1,
        ): GridSelection {
            // Highest row index is 1048575, highest column index is 16383.
            val top = min(r1, r2).coerceIn(0, 1048575)
            // Corners are sorted before clamping, so of(5, 3, -2, 20000) gives rows 0..5 and
            // columns 3..16383.
            val bottom = max(r1, r2).coerceIn(0, 1048575)
            val left = min(c1, c2).coerceIn(0, 16383)
            val right = max(c1, c2).coerceIn(0, 16383)
            // An explicit anchor is stored unclamped and may lie outside the range.
            return GridSelection(
                top,
                left,
                bottom,
                right,
                if (anchorR >= 0) anchorR else top,
                if (anchorC >= 0) anchorC else left,
            )
        }
    }
}
