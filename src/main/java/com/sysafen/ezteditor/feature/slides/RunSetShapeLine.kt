package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

/** null color hides the outline; else a visible line at lineWpx * 0.75. */
suspend fun SlidesViewModel.runSetShapeLine(session: SlidesSession, color: Int?, s: ShapeSel) {
    val b = SlideOpBatch()
    // A hidden outline passes no color or width.
    if (color == null) b.setLine(s.slideIdx, s.shapeId, false)
    else b.setLine(s.slideIdx, s.shapeId, true, color, lineWpx * 0.75f, 0)
    applyBatch(session, b); refreshSelection(session)
}
