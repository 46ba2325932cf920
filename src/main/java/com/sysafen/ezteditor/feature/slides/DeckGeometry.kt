/*
 * Pure layout math for a vertical stack of equal pages that can scroll and zoom. It covers
 * horizontal centering, total content height, page tops, snap targets, which slide is current,
 * touch-to-page mapping and zoom levels. pageTop, contentH and maxScrollY share one formula
 * (offsetY, then slideH plus gap per slide), so callers must pass them the same values.
 */
package com.sysafen.ezteditor.feature.slides

import kotlin.math.roundToInt

object DeckGeometry {

    /**
     * Centers the page in the content width. Example: viewW 1000, pageW 600, margin 50 gives
     * content 1000 and left 200; with viewW 600 the content is 700 and left equals the margin, 50.
     */
    fun pageLeft(viewW: Float, pageW: Float, margin: Float): Float =
        (contentW(viewW, pageW, margin) - pageW) / 2f

    fun contentW(viewW: Float, pageW: Float, margin: Float): Float =
        maxOf(viewW, pageW + margin * 2f)

    /**
     * Sums n slides, n-1 gaps and offsetY above and below; with zero slides only 2*offsetY
     * remains. Example: 3 slides of 400, gap 20, offsetY 30 gives 40 + 1200 + 60 = 1300.
     */
    fun contentH(slideCount: Int, slideH: Float, offsetY: Float, gap: Float): Float {
        val n = slideCount
        return (n - 1).coerceAtLeast(0) * gap + (n * slideH + 2f * offsetY)
    }

    /**
     * Clamped at zero, so a deck shorter than the view cannot scroll.
     */
    fun maxScrollY(slideCount: Int, slideH: Float, offsetY: Float, gap: Float, viewH: Float): Float =
        (contentH(slideCount, slideH, offsetY, gap) - viewH).coerceAtLeast(0f)

    fun pageTop(index: Int, slideH: Float, offsetY: Float, gap: Float): Float =
        offsetY + index * (slideH + gap)

    fun snapTargetY(
        index: Int,
        slideCount: Int,
        slideH: Float,
        offsetY: Float,
        gap: Float,
        viewH: Float,
    ): Float {
        // The scroll that puts the slide's center at the view's center, clamped so the first and
        // last slides stop at the scroll ends instead of centering.
        val targetCentered = pageTop(index, slideH, offsetY, gap) + slideH / 2f - viewH / 2f
        return targetCentered.coerceIn(0f, maxScrollY(slideCount, slideH, offsetY, gap, viewH))
    }

    fun currentSlideFor(
        scrollY: Float,
        viewH: Float,
        slideCount: Int,
        slideH: Float,
        offsetY: Float,
        gap: Float,
    ): Int {
        val n = slideCount
        if (n <= 0) return 0
        val maxScroll = maxScrollY(n, slideH, offsetY, gap, viewH)
        // Within 2px of either scroll end, pin to the first or last slide, since those slides may
        // never reach the center.
        if (scrollY <= 2f) return 0
        if (scrollY >= maxScroll - 2f) return n - 1
        val viewportCenter = scrollY + viewH / 2f
        val step = slideH + gap
        // Inverts the slide-center formula. Example: offsetY 30, slideH 400, gap 20, viewH 600,
        // scrollY 500 gives center 800 and (800-30-200)/420 ≈ 1.36, which rounds to 1.
        val approxIdx = ((viewportCenter - offsetY - slideH / 2f) / step).roundToInt()
        val clamped = approxIdx.coerceIn(0, n - 1)
        // Refine the estimate by checking the neighbouring slides for the closest center.
        val lo = (clamped - 2).coerceAtLeast(0)
        val hi = (clamped + 2).coerceAtMost(n - 1)
        var best = clamped
        var bestDist = Float.MAX_VALUE
        for (i in lo..hi) {
            val center = pageTop(i, slideH, offsetY, gap) + slideH / 2f
            val d = kotlin.math.abs(center - viewportCenter)
            // The strict comparison keeps the lower index when two centers are equally close.
            if (d < bestDist) {
                bestDist = d
                best = i
            }
        }
        return best
    }

    data class TouchHit(val slideIdx: Int, val sx: Float, val sy: Float)

    /**
     * Adds scroll to the touch to get content coordinates. Returns null when the touch is outside
     * the page's columns, beyond the deck, or in a gap; otherwise it returns page coordinates
     * divided back by zoom.
     */
    fun mapTouchToSlide(
        touchX: Float,
        touchY: Float,
        scrollX: Float,
        scrollY: Float,
        viewW: Float,
        zoom: Float,
        slideCount: Int,
        pageBoxW: Float,
        pageBoxH: Float,
        offsetY: Float,
        gap: Float,
        sideMargin: Float = offsetY,
    ): TouchHit? {
        val n = slideCount
        if (n <= 0 || zoom <= 0f) return null
        val pw = pageBoxW * zoom
        val ph = pageBoxH * zoom
        val left = pageLeft(viewW, pw, sideMargin)
        val cx = touchX + scrollX
        if (cx < left || cx > left + pw) return null
        val local = touchY + scrollY
        val step = ph + gap
        /**
         * floor, not truncation, so a touch above offsetY yields -1 and is rejected.
         */
        val idx = kotlin.math.floor(((local - offsetY) / step).toDouble()).toInt()
        if (idx !in 0 until n) return null
        val inPage = local - offsetY - idx * step
        // Touch landed in the gap below the page.
        if (inPage > ph) return null
        return TouchHit(idx, (cx - left) / zoom, inPage / zoom)
    }

    fun widthFitZoom(viewW: Float, pageBoxW: Float, sideMargin: Float): Float {
        val margin = sideMargin * 2f
        val wFit = viewW - margin
        // The divisor is at least 1 and the result at least 0.02, so a tiny page or a narrow view
        // never gives zero or negative zoom.
        val safe = maxOf(0.02f, wFit / pageBoxW.coerceAtLeast(1f))
        return safe
    }

    const val SNAP_LAND_EPS: Float = 2f

    fun textEditTargetZoom(
        minZoom: Float,
        boostZoom: Float,
        maxZoom: Float,
        viewW: Float,
        viewH: Float,
        pageW: Float,
        pageH: Float,
        sideMargin: Float,
    ): Float {
        val availW = maxOf(1f, viewW - sideMargin * 2f)
        val wFit = availW / maxOf(1f, pageW)
        val hFit = (viewH * 0.48f).coerceAtLeast(1f) / maxOf(1f, pageH)
        val fit = minOf(wFit, hFit)
        val want = maxOf(1.15f, boostZoom * 2.2f)
        // Example: minZoom 0.5, boost 1, max 4, viewW 1000, margin 20, viewH 1000, page 800x600
        // gives wFit 1.2, hFit 0.8, want 2.2 and capped 0.8; the result is max(0.5, 1.45, 0.8) =
        // 1.45.
        val capped = minOf(fit, want, maxZoom)
        return maxOf(minZoom, boostZoom * 1.45f, capped).coerceAtMost(maxZoom)
    }
}
