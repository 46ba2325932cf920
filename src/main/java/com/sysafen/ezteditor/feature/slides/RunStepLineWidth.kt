package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

// Applies the current line width (lineWpx * 0.75) to the selected shape's outline.
suspend fun SlidesViewModel.runStepLineWidth(session: SlidesSession, s: ShapeSel, color: Int) {
    val b = SlideOpBatch()
    // Always makes the line visible, e.g. lineWpx 2 sends width 1.5.
    b.setLine(s.slideIdx, s.shapeId, true, color, lineWpx * 0.75f, 0)
    applyBatch(session, b); refreshSelection(session)
}
