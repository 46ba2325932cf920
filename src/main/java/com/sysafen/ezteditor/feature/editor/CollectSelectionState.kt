/*
 * Forwards every selection state the session emits to the model's onSelState.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

internal suspend fun collectSelectionState(session: EditorSession, model: EditorViewModel) {
    session.selectionState.collect { s -> model.onSelState(s) }
}
