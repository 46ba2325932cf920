/*
 * Starts editing one cell on the active sheet: chooses its text, looks up its rectangle, then
 * posts a BeginCellEdit event to the model.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetSession

internal class BeginEditJob(
    private val initial: String?,
    private val model: SheetsViewModel,
    private val row: Int,
    private val col: Int,
    private val focusCell: Boolean,
) : suspend (SheetSession) -> Unit {
    override suspend fun invoke(s: SheetSession) {
        // A non-null initial wins; only when it is null is the cell's stored input read.
        val source = initial ?: s.cellInput(model.activeSheetIndex, row, col)
        val rect = s.cellRect(model.activeSheetIndex, row, col)
        model.eventChannel.trySend(
            SheetEvent.BeginCellEdit(row, col, source, rect, focusCell),
        )
    }
}
