/*
 * Holds a shape's position and size in EMU, plus rotation and flips. fromPx converts pixel values
 * at a fixed rate.
 */
package com.sysafen.ezteditor.core.engine

data class SlideXfrm(
    val x: Long = 0,
    val y: Long = 0,
    val w: Long = 0,
    val h: Long = 0,
    val rotDeg: Float = 0f,
    val flipH: Boolean = false,
    val flipV: Boolean = false,
) {
    companion object {
        const val EMU_PER_PX = 9525L

        /**
         * Each pixel value is scaled and rounded to the nearest EMU, e.g. 10 px gives 95250. The
         * flip flags are left false.
         */
        fun fromPx(xPx: Float, yPx: Float, wPx: Float, hPx: Float, rotDeg: Float = 0f) =
            SlideXfrm(
                x = Math.round(xPx * EMU_PER_PX.toDouble()),
                y = Math.round(yPx * EMU_PER_PX.toDouble()),
                w = Math.round(wPx * EMU_PER_PX.toDouble()),
                h = Math.round(hPx * EMU_PER_PX.toDouble()),
                rotDeg = rotDeg,
            )
    }
}
