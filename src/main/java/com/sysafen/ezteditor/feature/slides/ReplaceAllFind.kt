/*
 * Collects each target's replaced text into one batch, applies it once and reports the total
 * number of matches. Search uses the state's case and whole-word options.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.DocumentSearch
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

/**
 * Replaces every occurrence of [query] in the [targets] (slide/shape pairs) with
 * [FindReplaceState.replacement] via one document batch.
 * A negative shape id selects the slide's notes.
 */
internal suspend fun SlidesViewModel.replaceAllFind(
    session: SlidesSession,
    targets: List<Pair<Int, Int>>,
    query: String,
    state: FindReplaceState,
) {
    val batch = SlideOpBatch()
    var count = 0
    for ((slide, shapeId) in targets) {
        val text = if (shapeId < 0) session.notes(slide) else session.shapeText(slide, shapeId)
        val ranges = DocumentSearch.occurrences(text, query, state.matchCase, state.wholeWord)
        // Targets without matches add no operation to the batch.
        if (ranges.isEmpty()) continue
        val replaced = DocumentSearch.replaceOccurrences(text, ranges, state.replacement)
        if (shapeId < 0) batch.setNotes(slide, replaced) else batch.setShapeText(slide, shapeId, replaced)
        // Counts matches, not targets: two hits in one shape plus one in notes gives 3.
        count += ranges.size
    }
    // With no matches, the empty batch is never applied.
    if (count == 0) return
    val results = applyBatch(session, batch)
    // The toast appears only when the first batch result is nonzero.
    if (results.isNotEmpty() && results[0] != 0) {
        toast(str(R.string.sl_replaced_count, count))
    }
}
