/*
 * Replaces every search hit in one batch. If the session reports a change, it collapses the caret
 * to the first hit, refreshes the overlays and shows a count.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.core.engine.WriterSearchMatch

internal suspend fun EditorViewModel.replaceAllFindBody(
    call: EditorSession,
    hits: List<WriterSearchMatch>,
    replacement: String,
) {
    // Highest → lowest keeps earlier offsets stable while they splice.
    val batch =
        OpBatch().apply {
            hits.asReversed().forEach { replaceText(it.start, it.end, replacement) }
        }
    val after = call.apply(batch)
    if (after.isNotEmpty() && after[0] != 0) {
        // Later replacements never shift the first hit's start, so the caret lands where the first
        // replaced text begins.
        anchor = hits.first().start
        focus = anchor
        call.setSelection(anchor, focus)
        refreshOverlays(call)
        toast(str(R.string.ed_replaced_count, hits.size))
    }
}
