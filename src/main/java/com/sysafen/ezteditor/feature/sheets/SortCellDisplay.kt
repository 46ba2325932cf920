package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetSession

/**
 * Reads cellDisplay rather than cellInput, always from sheet activeSheetIndex.
 */
internal suspend fun SheetsViewModel.sortCellDisplay(session: SheetSession, row: Int, col: Int) =
    session.cellDisplay(activeSheetIndex, row, col)
