/*
 * Drags a selection handle: the hit-tested point replaces the anchor or the focus, then the
 * selection and overlays refresh.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

internal suspend fun EditorViewModel.onHandleDrag(session: EditorSession, x: Float, y: Float, isStart: Boolean) {
    val p = session.hitTest(x, y)
    if (isStart) anchor = p else focus = p
    session.setSelection(anchor, focus)
    refreshOverlays(session)
}
