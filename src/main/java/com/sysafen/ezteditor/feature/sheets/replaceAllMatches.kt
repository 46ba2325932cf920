/*
 * Replaces every query occurrence in the listed cells through one batched edit. If the edit takes
 * effect, it signals a grid redraw, refreshes cell state, schedules autosave and reports the total
 * replaced.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.DocumentSearch
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession

internal suspend fun SheetsViewModel.replaceAllMatches(
    session: SheetSession,
    cells: List<Triple<Int, Int, Int>>,
    query: String,
    state: FindReplaceState,
) {
    var count = 0
    val batch = SheetOpBatch()
    for ((sheet, row, col) in cells) {
        val s = session.cellInput(sheet, row, col)
        val list = DocumentSearch.occurrences(s, query, state.matchCase, state.wholeWord)
        if (list.isNotEmpty()) {
            batch.setCellText(
                sheet, row, col,
                DocumentSearch.replaceOccurrences(s, list, state.replacement),
            )
            // The count sums occurrences, not cells: two matches in one cell and one in another
            // give 3.
            count += list.size
        }
    }
    if (batch.isEmpty()) return
    val result = session.apply(batch)
    // A first result of 0 counts as no change, so no event, refresh, autosave or toast follows.
    if (result.isEmpty() || result[0] == 0) return
    eventChannel.trySend(SheetEvent.GridDirty(session.generation.value.toInt(), null, false))
    refreshCellState(session)
    scheduleAutosave()
    toast(str(R.string.sh_replaced_count, count))
}
