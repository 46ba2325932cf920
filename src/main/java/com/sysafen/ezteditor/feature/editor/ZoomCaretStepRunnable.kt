/*
 * Runs one frame of a caret-zoom animation and reposts itself on each animation frame until the
 * elapsed time reaches the duration. If the view's zoomAnimGeneration has changed, it returns
 * without acting, so a newer animation supersedes it. Each frame eases progress, takes zoom and
 * scroll from EditZoomGeometry, clamps and invalidates. The last frame settles raster state,
 * notifies the listener and brings the caret into view.
 */
package com.sysafen.ezteditor.feature.editor

import android.os.SystemClock

/**
 * Animates zoom to a target while the caret glides toward the anchor from
 * [EditZoomGeometry]; when done, makes sure the caret is visible.
 *
 * Mirrors [ZoomToStepRunnable].
 */
class ZoomCaretStepRunnable(
    private val generation: Int,
    private val view: DocumentView,
    private val startT: Long,
    private val duration: Long,
    private val start: Float,
    private val targetZoom: Float,
    private val point: FloatArray,
    private val caretViewX: Float,
    private val caretViewY: Float,
) : Runnable {

    override fun run() {
        if (generation != view.zoomAnimGeneration) return
        val p = (SystemClock.uptimeMillis() - startT).toFloat() / duration.toFloat()
        val clamped = if (p > 1f) 1f else p
        // Ease-out quad: a linear progress of 0.5 eases to 0.75.
        val eased = 1f - (1f - clamped) * (1f - clamped)

        val frame = EditZoomGeometry.frame(
            start, targetZoom, eased,
            point[0], point[1],
            view.topPadStrip(), view.layoutInfo.pageW,
            view.width.toFloat(), view.height.toFloat(),
            caretViewX, caretViewY,
        )
        view.zoom = frame.zoom
        view.scrollXOff = frame.scrollX
        view.scrollYOff = frame.scrollY
        view.clampScroll()
        view.invalidate()

        if (clamped < 1f) {
            view.postOnAnimation(this)
            return
        }

        val rasterScale = DocumentTilePolicy.rasterScale(view.zoomEff())
        // Must read zoomAnimRasterScale before the next lines clear it, since it holds the scale
        // the animation started from.
        view.captureZoomTransitionIfRasterChanges(view.zoomAnimRasterScale, rasterScale)
        view.zoomAnimActive = false
        view.zoomAnimRasterScale = 0f
        view.invalidate()
        view.listener?.onZoomGesture(view.zoom)
        // Runs only after the final zoom and flags are in place.
        view.ensureCaretVisible()
    }
}
