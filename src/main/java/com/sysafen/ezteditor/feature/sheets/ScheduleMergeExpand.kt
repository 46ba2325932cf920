/*
 * Widens a new selection to cover merged cells and, if the result differs, stores it, updates the
 * cell reference and emits a SelectCell event.
 */
package com.sysafen.ezteditor.feature.sheets

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal suspend fun SheetsViewModel.runMergeExpand(newSel: GridSelection) {
    // Multi-cell selections wait 120 ms, and the result is dropped below if sel changed meanwhile.
    if (!newSel.single) delay(120)
    val s = session ?: return
    val expanded = opMutex.withLock {
        if (session !== s) return
        expandToMerges(s, newSel)
    }
    if (sel != newSel) return
    val unchanged = expanded.r1 == newSel.r1 && expanded.c1 == newSel.c1 &&
        expanded.r2 == newSel.r2 && expanded.c2 == newSel.c2
    if (unchanged) return
    val merged = GridSelection(expanded.r1, expanded.c1, expanded.r2, expanded.c2, newSel.anchorR, newSel.anchorC)
    sel = merged
    _uiState.update { it.copy(cellRef = sheetRangeRef(merged)) }
    eventChannel.trySend(SheetEvent.SelectCell(merged, false))
}
