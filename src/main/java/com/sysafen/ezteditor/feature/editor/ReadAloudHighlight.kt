/*
 * Highlights a read-aloud paragraph, then scrolls to it only if that request is still live.
 */
package com.sysafen.ezteditor.feature.editor

internal suspend fun EditorFragment.highlightParagraphForRequest(
    paragraph: ReadAloudParagraph,
    request: Int
) {
    val paragraphSnapshot = viewModel.highlightReadAloudParagraph(paragraph)
    // The highlight call suspends, so the view may be gone, reading stopped, or a newer request
    // started before it returns.
    if (!hasLiveView() || !readAloudActive || request != readAloudRequest) {
        return
    }
    docView.ensureReadAloudVisible(paragraphSnapshot)
}
