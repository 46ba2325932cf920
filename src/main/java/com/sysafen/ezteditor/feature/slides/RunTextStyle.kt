/*
 * Restyles the selected shape's text in one batch, then refreshes the selection.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

suspend fun SlidesViewModel.runTextStyle(
    session: SlidesSession,
    s: ShapeSel,
    mask: Int,
    flags: Int,
    colorArgb: Int,
    sizePt: Float,
    fontFamily: String,
    alignment: Int,
    bullet: Int,
) {
    val b = SlideOpBatch()
    // Size is sent in rounded hundredths of a point, so 12.5 pt gives 1250; the slide index is not
    // passed.
    b.setTextStyle(s.shapeId, mask, flags, Math.round(sizePt * 100), colorArgb, font = fontFamily, align = alignment, bullet = bullet)
    applyBatch(session, b); refreshSelection(session)
}
