package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

/** Apply a table selection -> the matching engine selection range, then refresh the overlays. */
suspend fun EditorSession.selectTableScope(selected: TableSel, model: EditorViewModel) {
    // Start and end are both the table position, so the selection collapses to a caret.
    setSelection(selected.pos, selected.pos)
    // Overlays are redrawn from the new selection.
    model.refreshOverlays(this)
}
