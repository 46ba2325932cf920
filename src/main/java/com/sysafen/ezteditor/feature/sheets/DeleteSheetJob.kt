/*
 * Deletes the sheet at index by applying a one-op batch through model.applyTracked, then clears
 * the selection.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession

internal class DeleteSheetJob(
    private val index: Int,
    private val model: SheetsViewModel,
) : suspend (SheetSession) -> Unit {
    override suspend fun invoke(s: SheetSession) {
        val batch = SheetOpBatch()
        batch.deleteSheet(index)
        model.applyTracked(s, batch)
        // Runs only after the batch is applied.
        model.onSelectionChanged(GridSelection())
    }
}
