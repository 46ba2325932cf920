package com.sysafen.ezteditor.feature.editor

/**
 * Zoom frame geometry for caret zoom: one formula for zoom and scroll while the caret
 * glides toward a fixed anchor on screen.
 */
object EditZoomGeometry {

    data class Frame(val zoom: Float, val scrollX: Float, val scrollY: Float)

    /**
     * Zoom [start]→[targetZoom] at eased progress, keeping content point ([pointX], [pointY])
     * under the caret while the caret glides from ([caretViewX], [caretViewY]) toward the
     * anchor at [anchorRatioX] / [anchorRatioY] of the view size.
     */
    fun frame(
        start: Float, targetZoom: Float,
        eased: Float, pointX: Float, pointY: Float,
        topPad: Float, pageW: Float, viewW: Float, viewH: Float,
        caretViewX: Float, caretViewY: Float,
        anchorRatioX: Float = 0.3f,
        anchorRatioY: Float = 0.35f,
    ): Frame {
        /**
         * Clamped so overshooting progress can't extrapolate zoom or glide.
         */
        val pEased = eased.coerceIn(0f, 1f)
        val z = start + (targetZoom - start) * pEased

        /**
         * A page narrower than the view is centered; a wider one gets no pad. Example: viewW 1080,
         * pageW 800, z 1 gives 140.
         */
        val scrollXWithPad = Math.max(0f, (viewW - pageW * z) / 2f)
        val contentScreenX = scrollXWithPad + pointX * z
        /**
         * topPad is in content units and scales with zoom.
         */
        val contentScreenY = (pointY + topPad) * z

        val anchorX = viewW * anchorRatioX
        val anchorY = viewH * anchorRatioY
        val glideX = caretViewX + (anchorX - caretViewX) * pEased
        val glideY = caretViewY + (anchorY - caretViewY) * pEased

        /**
         * Scroll equals the point's screen position minus the glide target, so the point lands
         * under the caret. At full progress that is 30% / 35% of the view.
         */
        return Frame(z, contentScreenX - glideX, contentScreenY - glideY)
    }
}
