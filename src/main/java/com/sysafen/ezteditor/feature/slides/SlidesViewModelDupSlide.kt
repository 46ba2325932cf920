package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

/** Duplicates slide [src] right after it, clears the selection and scrolls to the copy. */
internal suspend fun SlidesSession.dupSlide(src: Int, model: SlidesViewModel) {
    model.applyBatch(this, SlideOpBatch().apply {
        // Inserting at src + 1 places the copy directly after its source slide.
        addSlide(src + 1, src)
    })
    model._selection.value = null
    model.eventChannel.trySend(SlUiEvent.ScrollToSlide(src + 1, true))
}
