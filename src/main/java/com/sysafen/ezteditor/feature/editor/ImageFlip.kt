/*
 * Flips the selected image along axis in one batch, then reselects it through reselectImage.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

suspend fun EditorViewModel.imageFlip(session: EditorSession, sel: ImageSel, axis: Int) {
    session.apply(OpBatch().also { it.flipImage(sel.pos, axis) })
    reselectImage(session, sel)
}
