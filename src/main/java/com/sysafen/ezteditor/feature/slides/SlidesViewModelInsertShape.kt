/*
 * Adds a preset shape or a line, centered on the slide, in one batch, then selects it when the
 * result carries a new id.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

/** Inserts a preset shape (or a line) at [cur], then selects it. */
internal suspend fun SlidesSession.insertShape(
    cur: Int,
    isLine: Boolean,
    prst: String,
    model: SlidesViewModel,
) {
    // Lines pass type 2 to addShape; preset shapes pass 0.
    val shapeType = if (isLine) 2 else 0
    // Both are 240 wide; lines are 120 high and shapes 144.
    val xfrm = model.centeredXfrm(240f, if (isLine) 120f else 144f)
    val b = SlideOpBatch().apply { addShape(cur, shapeType, prst, xfrm) }
    val res = model.applyBatch(this, b)
    // Index 3 holds the new shape id; a negative id leaves the selection unchanged.
    if (res.size >= 4) {
        val newId = res[3]
        if (newId >= 0) model.selectAfter(this, cur, newId)
    }
}
