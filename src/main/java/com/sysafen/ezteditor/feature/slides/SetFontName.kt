package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

/** Applies a font to the given shape's text and refreshes the selection if it still points at that shape. */
internal suspend fun SlidesViewModel.setFontName(session: SlidesSession, sel: ShapeSel, font: String) {
    val batch = SlideOpBatch()
    batch.setTextStyle(sel.shapeId, /* charMask = font name */ 1 shl 5, 0, font = font)
    applyBatch(session, batch)
    // The selection may have moved during the batch, so it is refreshed only if it still names
    // this slide and shape.
    val cur = _selection.value
    if (cur != null && cur.slideIdx == sel.slideIdx && cur.shapeId == sel.shapeId) {
        refreshSelection(session)
    }
}
