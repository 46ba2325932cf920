package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

/** Inserts a textbox with default text at [cur], then selects it. */
internal suspend fun SlidesSession.insertTextbox(cur: Int, model: SlidesViewModel) {
    val w = 480f
    val h = 96f
    // Type 0 with an empty preset name makes the box, a centred 480×96 transform.
    val b = SlideOpBatch().apply { addShape(cur, 0, "", model.centeredXfrm(w, h)) }
    val newId = model.applyBatch(this, b).let { if (it.size >= 4) it[3] else -1 }
    // Without an id at index 3 there is no shape, so text, fill and selection are skipped.
    if (newId < 0) return
    // Default text and fill are applied together in a single batch.
    model.applyBatch(
        this,
        SlideOpBatch().apply {
            setShapeText(cur, newId, model.str(R.string.sl_text_default))
            setFill(cur, newId, 1)
        },
    )
    model.selectAfter(this, cur, newId)
}
