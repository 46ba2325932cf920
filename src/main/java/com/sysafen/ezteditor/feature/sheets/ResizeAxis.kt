/*
 * Changes one column width or row height of the active sheet through a one-pair op batch.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession

internal suspend fun SheetsViewModel.resizeAxis(session: SheetSession, isCol: Boolean, index: Int, sizePx: Float) {
    val b = SheetOpBatch()
    // The index and pixel size pass on unchecked.
    if (isCol) b.setColW(activeSheetIndex, listOf(index to sizePx)) else b.setRowH(activeSheetIndex, listOf(index to sizePx))
    applyTracked(session, b, true)
}
