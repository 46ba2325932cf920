package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

/** null color = fill kind 1; else fill kind 2 with the color. */
suspend fun SlidesViewModel.runSetShapeFill(session: SlidesSession, color: Int?, s: ShapeSel) {
    val b = SlideOpBatch()
    // Kind 1 takes no color argument; only kind 2 carries the color.
    if (color == null) b.setFill(s.slideIdx, s.shapeId, 1) else b.setFill(s.slideIdx, s.shapeId, 2, color)
    // Refreshed after applying so the selection shows the new fill.
    applyBatch(session, b); refreshSelection(session)
}
