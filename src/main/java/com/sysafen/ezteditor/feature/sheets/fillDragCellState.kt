package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.CellState
import com.sysafen.ezteditor.core.engine.SheetSession

/**
 * Queries the session for this row and col, passing the view model's activeSheetIndex.
 */
internal suspend fun SheetsViewModel.fillDragCellState(
    session: SheetSession,
    row: Int,
    col: Int,
): CellState = session.cellState(activeSheetIndex, row, col)
