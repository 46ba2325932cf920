package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetSession

/**
 * Sheet is always activeSheetIndex; callers pass only row and column.
 */
internal suspend fun SheetsViewModel.sortCellInput(session: SheetSession, row: Int, col: Int) =
    session.cellInput(activeSheetIndex, row, col)
