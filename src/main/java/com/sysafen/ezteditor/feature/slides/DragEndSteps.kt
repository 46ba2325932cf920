/*
 * Ends a drag by converting the pixel position, size and rotation through SlideXfrm.fromPx,
 * applying that transform in one batch, then refreshing the selection.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlideXfrm
import com.sysafen.ezteditor.core.engine.SlidesSession

internal suspend fun SlidesViewModel.dragEndSteps(
    session: SlidesSession,
    slideIdx: Int,
    shapeId: Int,
    x: Float,
    y: Float,
    w: Float,
    h: Float,
    rot: Float,
) {
    val b = SlideOpBatch(); b.setXfrm(slideIdx, shapeId, SlideXfrm.fromPx(x, y, w, h, rot)); applyBatch(session, b)
    refreshSelection(session)
}
