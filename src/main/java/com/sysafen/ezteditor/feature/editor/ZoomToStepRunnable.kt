/*
 * Runs one frame of a plain zoom animation with the same generation guard, easing and reposting as
 * the caret variant. Here, zoom is applied through applyZoom around the fixed screen point (cx,
 * cy), and there is no caret step at the end.
 */
package com.sysafen.ezteditor.feature.editor

/**
 * Eases a view from [from] to [targetZoom] around screen anchor (cx, cy).
 */
class ZoomToStepRunnable(
    private val generation: Int,
    private val view: DocumentView,
    private val startTime: Long,
    private val duration: Long,
    private val from: Float,
    private val targetZoom: Float,
    private val cx: Float,
    private val cy: Float,
) : Runnable {

    override fun run() {
        if (generation != view.zoomAnimGeneration) return
        val tLinear = (android.os.SystemClock.uptimeMillis() - startTime).toFloat() / duration
        val clamped = if (tLinear > 1f) 1f else tLinear
        // easeOutQuad for smooth finish
        val eased = 1f - (1f - clamped) * (1f - clamped)
        // For example, from 1 to 3 at eased 0.75 gives a zoom of 2.5.
        view.applyZoom(from + (targetZoom - from) * eased, cx, cy)
        if (clamped < 1f) {
            view.postOnAnimation(this)
        } else {
            val rasterScale = DocumentTilePolicy.rasterScale(view.zoomEff())
            // Compares the start scale with the final scale before zoomAnimRasterScale is reset
            // below.
            view.captureZoomTransitionIfRasterChanges(view.zoomAnimRasterScale, rasterScale)
            view.zoomAnimActive = false
            view.zoomAnimRasterScale = 0f
            view.invalidate()
            view.listener?.onZoomGesture(view.zoom)
        }
    }
}
