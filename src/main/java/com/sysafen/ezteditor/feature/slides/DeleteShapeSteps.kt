/*
 * Removes the selected shape in one batch, then clears the selection, which would otherwise point
 * at the deleted shape.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

internal suspend fun SlidesViewModel.deleteShapeSteps(
    session: SlidesSession,
    sel: ShapeSel,
) {
    val b = SlideOpBatch()
    b.delShape(sel.slideIdx, sel.shapeId); applyBatch(session, b)
    _selection.value = null
}
