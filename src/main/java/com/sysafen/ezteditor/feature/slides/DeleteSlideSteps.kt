/*
 * Deletes the slide at an index in one batch, then clears the shape selection.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

internal suspend fun SlidesViewModel.deleteSlideSteps(
    session: SlidesSession,
    index: Int,
) {
    val b = SlideOpBatch()
    b.deleteSlide(index); applyBatch(session, b)
    _selection.value = null
}
