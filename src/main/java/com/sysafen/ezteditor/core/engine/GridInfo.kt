/*
 * Holds ten grid values, four of them Int counts, and unpacks them by position from a flat float
 * array in from.
 */
package com.sysafen.ezteditor.core.engine

data class GridInfo(
    val gridW: Float = 0f, val gridH: Float = 0f,
    val defColW: Float = 64f, val defRowH: Float = 20f,
    val freezeR: Int = 0, val freezeC: Int = 0,
    val freezeXpx: Float = 0f, val freezeYpx: Float = 0f,
    val maxRow: Int = 0, val maxCol: Int = 0
) {
    companion object {
        // Builds from a flat array of 10 values; shorter arrays give the defaults
        fun from(a: FloatArray): GridInfo {
            if (a.size < 10) return GridInfo()
            // The values at indices 4, 5, 8 and 9 are truncated toward zero by toInt, and elements
            // past index 9 are ignored.
            return GridInfo(
                a[0], a[1], a[2], a[3],
                a[4].toInt(), a[5].toInt(), a[6], a[7],
                a[8].toInt(), a[9].toInt()
            )
        }
    }
}
