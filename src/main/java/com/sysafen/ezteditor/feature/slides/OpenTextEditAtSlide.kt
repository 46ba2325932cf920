package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlidesSession

/** Enter text-edit mode for the shape at the tap point. Hit-tests at [sx], [sy] and, when a
 *  shape is hit, opens it for text editing; [selectAllText] is passed on to openTextEditInner. */
suspend fun SlidesViewModel.openTextEditAtSlide(
    session: SlidesSession, slideIdx: Int, sx: Float, sy: Float, selectAllText: Boolean,
) {
    val shapeId = session.hitShape(slideIdx, sx, sy)
    // A negative id is treated as a miss, so the tap opens no text edit.
    if (shapeId >= 0) openTextEditInner(session, slideIdx, shapeId, selectAllText)
}
