/*
 * Inserts a slide at the given index and, for kind "tc", also adds two shapes and sets their text
 * and fill. Each step runs as its own batch because the next step needs the ids that the previous
 * one returned.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlideXfrm
import com.sysafen.ezteditor.core.engine.SlidesSession

internal suspend fun SlidesViewModel.addSlideSteps(
    session: SlidesSession,
    at: Int,
    kind: String,
) {
    val b = SlideOpBatch()
    b.addSlide(at); applyBatch(session, b)
    // "tc" layout: title box on top, body box below, each filled with default text
    if (kind == "tc") {
        val add = SlideOpBatch()
        val tSl = SlideXfrm(838200L, 365125L, 10515600L, 1325563L); add.addShape(at, 0, "", tSl)
        val ids = applyBatch(session, add)
        // The fourth returned value is used as the new shape's id; with fewer values or a negative
        // one, the box is left without text or fill.
        if (ids.size >= 4 && ids[3] >= 0) { val c = SlideOpBatch()
            c.setShapeText(at, ids[3], str(R.string.sl_title_default)); c.setFill(at, ids[3], 1); applyBatch(session, c) }
        val add2 = SlideOpBatch(); val bSl = SlideXfrm(838200L, 1825625L, 10515600L, 4351338L)
        add2.addShape(at, 0, "", bSl)
        val ids2 = applyBatch(session, add2)
        if (ids2.size >= 4 && ids2[3] >= 0) { val c2 = SlideOpBatch()
            c2.setShapeText(at, ids2[3], str(R.string.sl_body_default)); c2.setFill(at, ids2[3], 1); applyBatch(session, c2) }
    }
    _selection.value = null
    eventChannel.trySend(SlUiEvent.ScrollToSlide(at, true))
}
