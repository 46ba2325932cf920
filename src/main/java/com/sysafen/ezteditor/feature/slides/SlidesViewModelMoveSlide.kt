package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

/** Moves slide [from] to position [to] and clears the selection. */
internal suspend fun SlidesSession.moveSlide(from: Int, to: Int, model: SlidesViewModel) {
    model.applyBatch(this, SlideOpBatch().apply { moveSlide(from, to) })
    // A selection holds a slide index that the move can shift, so it is cleared.
    model._selection.value = null
}
