package com.sysafen.ezteditor.feature.sheets

import kotlin.math.max

/**
 * Pure, Android-free axis-aligned rectangle used by the frozen-pane projection.
 */
internal data class PlainRect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    val width get() = max(0f, right - left)
    val height get() = max(0f, bottom - top)
    val area get() = width * height

    /**
     * Inclusive bounds, so a point on a shared edge matches both rectangles.
     */
    fun contains(px: Float, py: Float) =
        px in left..right && py in top..bottom
}
