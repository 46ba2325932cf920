/*
 * Replaces the current match, then selects the inserted text from the match start to its byte end,
 * unless the session reports no change.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.core.engine.WriterSearchMatch

internal suspend fun EditorViewModel.replaceCurrentFindBody(
    call: EditorSession,
    current: WriterSearchMatch,
    replacement: String,
) {
    val batch = OpBatch().apply { replaceText(current.start, current.end, replacement) }
    val after = call.apply(batch)
    // An empty result or a zero first entry leaves the selection and overlays untouched.
    if (after.isEmpty() || after[0] == 0) return
    // Select the inserted text: the focus sits at the replacement's UTF-8 byte end.
    val caret = current.start.copy(off = current.start.off + replacement.toByteArray().size)
    anchor = current.start
    focus = caret
    call.setSelection(anchor, focus)
    refreshOverlays(call)
}
