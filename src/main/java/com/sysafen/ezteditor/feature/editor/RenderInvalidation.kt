/*
 * Decides whether a word-level change can be repainted as a narrow vertical band instead of a
 * larger invalidation. It returns null to fall back whenever the item is inactive or fixed, or its
 * coordinate or block rectangle moved by at least `tolerance`. Otherwise it returns the padded top
 * and bottom of both rectangles.
 */
package com.sysafen.ezteditor.feature.editor

import kotlin.math.max
import kotlin.math.min

internal fun localWordDirtyRange(
    isActive: Boolean,
    isFixed: Boolean,
    previousCoordinate: Float,
    currentCoordinate: Float,
    previousBlockRect: FloatArray,
    currentBlockRect: FloatArray,
    tolerance: Float = 0.5f,
): FloatArray? {
    // Any rectangle with fewer than four values is rejected before indexing, so the loop below
    // cannot go out of bounds.
    if (
        !isActive ||
        isFixed ||
        previousBlockRect.size < 4 ||
        currentBlockRect.size < 4 ||
        kotlin.math.abs(previousCoordinate - currentCoordinate) >= tolerance
    ) {
        return null
    }
    val rectValuesAreFinite = (0 until 4).all { index ->
        previousBlockRect[index].isFinite() &&
            currentBlockRect[index].isFinite() &&
            kotlin.math.abs(previousBlockRect[index] - currentBlockRect[index]) < tolerance
    }
    if (!rectValuesAreFinite) return null
    // Index 1 is used as the top and index 3 as the height. For example, top 100 and height 20
    // before, then 100.2 and 20 after, gives [96, 124.2].
    val top = min(previousBlockRect[1], currentBlockRect[1])
    val bottom = max(
        previousBlockRect[1] + previousBlockRect[3],
        currentBlockRect[1] + currentBlockRect[3],
    )
    return floatArrayOf(top - 4.0f, bottom + 4.0f)
}
