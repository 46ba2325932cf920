package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetSession

internal class FillDragCellJob(
    private val s: SheetSession,
    private val model: SheetsViewModel,
) : suspend (Int, Int) -> String {
    /**
     * model.activeSheetIndex is read on each call, so it follows active-sheet switches.
     */
    override suspend fun invoke(row: Int, col: Int): String =
        s.cellInput(model.activeSheetIndex, row, col)
}
