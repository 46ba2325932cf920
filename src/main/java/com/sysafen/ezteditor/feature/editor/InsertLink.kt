/*
 * Inserts a link at focus after normalizing the URL.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

/** Insere um link no ponto de inserção. */
suspend fun EditorViewModel.insertLink(session: EditorSession, url: String, text: String) {
    val u = url.trim()
    // A blank URL inserts nothing.
    if (u.isEmpty()) return
    val norm = if (Regex("""^(https?:|mailto:|tel:|#)""", RegexOption.IGNORE_CASE).containsMatchIn(u)) u
    else "https://$u"
    session.apply(OpBatch().also {
        // Empty text shows the URL instead.
        it.insertLink(focus, text.ifEmpty { norm }, norm)
    })
}
