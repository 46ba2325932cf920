/*
 * Replaces one slide's notes text through a single-op batch applied to the session.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

suspend fun SlidesViewModel.runSetNotes(
    session: SlidesSession,
    slideIdx: Int,
    text: String,
) {
    // Unlike the shape edits, no selection refresh follows.
    val b = SlideOpBatch().also { it.setNotes(slideIdx, text) }
    applyBatch(session, b)
}
