/*
 * Replaces one stored search match inside its cell's input text and commits it as a single-cell
 * batch.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSearchMatch
import com.sysafen.ezteditor.core.engine.SheetSession

internal suspend fun SheetsViewModel.replaceCurrentMatch(
    session: SheetSession,
    match: SheetSearchMatch,
    replacement: String,
) {
    val s = session.cellInput(match.sheet, match.row, match.col)
    // Offsets are checked against the current input, which may differ from when the match was
    // found. Out-of-range matches call refreshFindMatches and return without editing.
    if (match.start !in 0..s.length) { refreshFindMatches(); return }
    if (match.start > match.end || match.end > s.length) { refreshFindMatches(); return }
    val replaced = s.replaceRange(match.start, match.end, replacement).toString()
    val batch = SheetOpBatch()
    batch.setCellText(match.sheet, match.row, match.col, replaced)
    val result = session.apply(batch)
    // Only a nonzero first result fires the redraw event and autosave.
    if (result.isNotEmpty() && result[0] != 0) {
        eventChannel.trySend(SheetEvent.GridDirty(session.generation.value.toInt(), null, false))
        scheduleAutosave()
    }
}
