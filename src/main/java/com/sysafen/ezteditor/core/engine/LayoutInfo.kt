/*
 * Describes the page layout of a document strip, decoded from a flat float array by from().
 * pageRects holds x, top, width and height for each measured page, four floats per page. Pages
 * beyond the measured ones, or all pages when pageRects is empty, are placed at a uniform pitch of
 * pageH plus gap. A partial layout reaches to an estimated page count.
 */
package com.sysafen.ezteditor.core.engine

import kotlin.math.max

data class LayoutInfo(
    val stripHeight: Float = 0f,
    val pageCount: Int = 1,
    val pageW: Float = 794f,
    val pageH: Float = 1123f,
    val gap: Float = 16f,
    val mTop: Float = 96f,
    val mRight: Float = 96f,
    val mBottom: Float = 96f,
    val mLeft: Float = 96f,
    val partial: Boolean = false,
    val pagesEst: Int = 1,
    val composedHeight: Float = 0f,
    val pageRects: FloatArray = FloatArray(0),
) {
    val pageGeometryCount: Int get() = pageRects.size / 4

    /**
     * A partial layout uses the estimate, but never fewer pages than pageCount.
     */
    val totalPages: Int get() = if (partial) pagesEst.coerceAtLeast(pageCount) else pageCount

    /**
     * A partial layout ends at the bottom of the last estimated page, which may be extrapolated.
     * Otherwise it ends at stripHeight.
     */
    val extentHeight: Float get() = if (partial && totalPages > 0) pageTop(totalPages - 1) + pageHeight(totalPages - 1) else stripHeight

    fun pageIndexAt(y: Float): Int {
        if (pageGeometryCount == 0) {
            val pitch = (pageH + gap).coerceAtLeast(1f)
            // Negative y maps to page 0. Example: pageH 1123 and gap 16 give a pitch of 1139, so y
            // = 2300 gives page 2.
            return ((if (y < 0f) 0f else y) / pitch).toInt().coerceIn(0, max(0, totalPages - 1))
        }
        val n = pageRects.size / 4
        // Binary search for the last page whose top is at or above y.
        var lo = 0
        var hi = n
        while (lo < hi) {
            val mid = (lo + hi) ushr 1
            // Offset 1 in each group of four is the page top.
            if (pageRects[mid * 4 + 1] <= y) lo = mid + 1 else hi = mid
        }
        var idx = lo - 1
        if (idx < 0) idx = 0
        // Below the last measured page, later pages are extrapolated at the uniform pitch from
        // pageTop(n).
        if (idx == n - 1 && totalPages > n) {
            val lastBottom = pageTop(n)
            if (y >= lastBottom) {
                val pitch = (pageH + gap).coerceAtLeast(1f)
                idx = n + ((y - lastBottom) / pitch).toInt()
            }
        }
        return idx.coerceIn(0, max(0, totalPages - 1))
    }

    fun pageTop(idx: Int): Float {
        if (idx < 0) return 0f
        if (idx < pageRects.size / 4) return pageRects[idx * 4 + 1]
        val count = pageRects.size / 4
        return if (count > 0) {
            val lastIdx = count - 1
            // Here pages start one gap below the bottom of the last measured page.
            val lastBottom = pageRects[lastIdx * 4 + 1] + pageRects[lastIdx * 4 + 3] + gap
            lastBottom + (idx - count) * (pageH + gap)
        } else {
            idx * (pageH + gap)
        }
    }

    private fun pageValue(idx: Int, offset: Int, fallback: Float): Float =
        if (idx !in 0 until pageGeometryCount) fallback else pageRects[idx * 4 + offset]

    fun pageHeight(idx: Int): Float = pageValue(idx, 3, pageH)

    fun pageWidth(idx: Int): Float = pageValue(idx, 2, pageW)

    fun pageX(idx: Int): Float = pageValue(idx, 0, 0f)

    companion object {
        fun from(a: FloatArray): LayoutInfo = when {
            a.size < 9 -> LayoutInfo()
            a.size < 12 -> {
                val stride = a[1].toInt()
                // For 9 to 11 floats, a[1] serves as both pageCount and estimate, and stripHeight
                // doubles as composedHeight.
                LayoutInfo(a[0], stride, a[2], a[3], a[4], a[5], a[6], a[7], a[8], false, stride, a[0], FloatArray(0))
            }
            else -> {
                val partial = a[9] != 0f
                val stride = a[10].toInt()
                // The floats after index 12 are cut to a multiple of four. Fewer than four give no
                // rects.
                val rectLen = if (a.size >= 16) ((a.size - 12) / 4) * 4 else 0
                LayoutInfo(a[0], a[1].toInt(), a[2], a[3], a[4], a[5], a[6], a[7], a[8], partial, stride, a[11],
                    a.copyOfRange(12, 12 + rectLen))
            }
        }
    }
}
