/*
 * Re-lays out the session at the given width, keeping the reading position when rewrapping, then
 * refreshes the source-page anchors and does the one-time scroll to initialSourcePage.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

internal suspend fun PdfReflowView.relayout(rewrap: Boolean, session: EditorSession, widthDp: Float) {
    val anchor = if (rewrap) captureReadingAnchor(session) else null
    val info = session.relayout(1, widthDp)
    if (rewrap) docView.applyRelayout(info) else docView.setLayoutInfoValue(info)
    restoreReadingAnchor(session, anchor)
    anchors = session.sourcePageAnchors()
    // Scroll to the initial source page only once.
    if (!scrolledToInitialPage && initialSourcePage > 0 && (initialSourcePage - 1) < anchors.size) {
        scrolledToInitialPage = true
        // initialSourcePage is 1-based, so page 3 scrolls to anchors[2].
        docView.scrollToStripY(anchors[initialSourcePage - 1])
    }
}
