package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

/** Apply a z-order move (front/back) on the given shape. */
suspend fun SlidesViewModel.reorderShapeIn(session: SlidesSession, sel: ShapeSel, front: Boolean) {
    // Front maps to 2 and back to -2; the move goes through applyBatch as one batch.
    applyBatch(session, SlideOpBatch().apply { reorderShape(sel.slideIdx, sel.shapeId, if (front) 2 else -2) })
}
