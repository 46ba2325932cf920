/*
 * Duplicates one shape with a single batch, then selects the copy when the batch result reports
 * its new id.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

/** Duplicate the selected shape and select the copy. */
internal suspend fun SlidesSession.dupShape(sel: ShapeSel, model: SlidesViewModel) {
    val b = SlideOpBatch().apply { dupShape(sel.slideIdx, sel.shapeId) }
    val res = model.applyBatch(this, b)
    // The new shape id sits at index 3 of the batch result; a shorter result gives -1, which skips
    // selection.
    val newId = if (res.size >= 4) res[3] else -1
    if (newId >= 0) model.selectAfter(this, sel.slideIdx, newId)
}
