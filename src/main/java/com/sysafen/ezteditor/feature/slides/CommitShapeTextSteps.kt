/*
 * Writes new text into one shape, then refreshes the selection so it matches the stored text, and
 * only then runs the optional callback.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

internal suspend fun SlidesViewModel.commitShapeTextSteps(
    session: SlidesSession,
    slideIdx: Int,
    shapeId: Int,
    text: String,
    onCommitted: (() -> Unit)?,
) {
    val b = SlideOpBatch()
    b.setShapeText(slideIdx, shapeId, text); applyBatch(session, b)
    refreshSelection(session)
    onCommitted?.invoke()
}
