package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlideSearchMatch
import com.sysafen.ezteditor.core.engine.SlidesSession

/**
 * Replaces the current find match by splicing [replacement] into its `[start, end)` character range.
 *
 * If the range no longer fits the text it indexes, nothing is written and the matches are
 * refreshed instead.
 */
internal suspend fun SlidesViewModel.replaceCurrentFind(
    session: SlidesSession,
    match: SlideSearchMatch,
    replacement: String,
) {
    val text = if (match.shapeId >= 0) session.shapeText(match.slide, match.shapeId) else session.notes(match.slide)
    val length = text.length
    val start = match.start
    val end = match.end
    // This guards against a stale match, e.g. start 8 and end 12 on a 10-character text. Such a
    // range would make replaceRange throw, so the matches are refreshed instead.
    if (start !in 0..length || end !in start..length) {
        refreshFindMatches()
        return
    }
    // Only `[start, end)` changes, and the rest of the text is kept as read.
    val replaced = text.replaceRange(start, end, replacement).toString()
    val batch = SlideOpBatch()
    if (match.shapeId < 0) batch.setNotes(match.slide, replaced) else batch.setShapeText(match.slide, match.shapeId, replaced)
    applyBatch(session, batch)
}
