package com.sysafen.ezteditor.core.common

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Normalizes bitmap sizes so a continuous gesture does not allocate a near-duplicate surface
 * for every sub-pixel change.
 */
object StableRasterPolicy {
    /** Rounds [value] to whole device pixels at [density], never below [minimumCssPixels]. */
    fun bucket(value: Float, density: Float, minimumCssPixels: Float = 0.25f): Float {
        // For example, 10.3 at density 2 gives 20.6, which rounds to 21 device pixels, giving
        // 10.5.
        return max(minimumCssPixels, (value * density).roundToInt() / density)
    }

    fun duringInteraction(
        value: Float,
        current: Float,
        density: Float,
        minimumCssPixels: Float = 0.25f
    ): Float {
        // A size chosen earlier in the gesture is kept unchanged. A new bucket is only computed
        // when current is zero or negative.
        if (current > 0f) return current
        return bucket(value = value, density = density, minimumCssPixels = minimumCssPixels)
    }
}
