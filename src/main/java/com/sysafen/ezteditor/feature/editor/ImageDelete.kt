/*
 * Deletes the selected image, then collapses the caret to where it stood.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

suspend fun EditorViewModel.imageDelete(session: EditorSession, sel: ImageSel) {
    // The deleted range runs from sel.pos to three offsets after it.
    val end = sel.pos.copy(off = sel.pos.off + 3)
    session.apply(OpBatch().also { it.deleteRange(sel.pos, end) })
    _imageSel.value = null
    anchor = sel.pos; focus = sel.pos
    composingStart = null
    session.setSelection(sel.pos, sel.pos)
    refreshOverlays(session)
}
