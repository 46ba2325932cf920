/*
 * Passes the selected text to onText; an empty selection makes no callback.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

suspend fun EditorViewModel.copySelection(session: EditorSession, onText: (CharSequence) -> Unit) {
    val text = session.selectedText()
    if (text.isNotEmpty()) onText(text)
}
