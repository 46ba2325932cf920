/*
 * Rotates the selected image by deltaDeg, passed unchanged to rotateImage, then reselects it
 * through reselectImage.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

suspend fun EditorViewModel.imageRotate(session: EditorSession, sel: ImageSel, deltaDeg: Int) {
    session.apply(OpBatch().also { it.rotateImage(sel.pos, deltaDeg) })
    reselectImage(session, sel)
}
