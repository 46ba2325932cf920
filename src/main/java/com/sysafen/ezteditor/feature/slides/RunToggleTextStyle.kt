package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlideShapeInfo
import com.sysafen.ezteditor.core.engine.SlidesSession

// Toggle: if the shape already has the trait, clear it; else set enableFlag.
suspend fun SlidesViewModel.runToggleTextStyle(
    session: SlidesSession,
    s: ShapeSel,
    trait: Int,
    allHas: (SlideShapeInfo) -> Boolean,
    enableFlag: Int,
) {
    // Missing shape info ends the call with nothing applied.
    val cur = session.shapeInfo(s.slideIdx, s.shapeId) ?: return
    val b = SlideOpBatch()
    // Sends 0 for trait when allHas(cur) is true, otherwise enableFlag.
    b.setTextStyle(s.shapeId, trait, if (allHas(cur)) 0 else enableFlag)
    applyBatch(session, b); refreshSelection(session)
}
