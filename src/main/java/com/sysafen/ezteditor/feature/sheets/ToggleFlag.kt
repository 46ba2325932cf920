/*
 * Flips a style flag over a selection based on the anchor cell's current state.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.CellState
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession

internal suspend fun SheetsViewModel.toggleFlag(
    session: SheetSession,
    sheet: Int,
    target: GridSelection,
    mask: Int,
    bit: Int,
    cur: (CellState) -> Boolean,
) {
    // The whole range takes the opposite of the anchor's state, so a true anchor makes every cell
    // false, even in a mixed range.
    val active = cur(session.cellState(sheet, target.anchorR, target.anchorC))
    applyTracked(
        session, SheetOpBatch().apply { setStyle(sheet, target.r1, target.c1, target.r2, target.c2, flagPatch(mask, bit, !active)) },
    )
}
