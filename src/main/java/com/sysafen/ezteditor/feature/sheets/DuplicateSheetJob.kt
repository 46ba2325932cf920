package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession

internal class DuplicateSheetJob(
    private val index: Int,
    private val model: SheetsViewModel,
) : suspend (SheetSession) -> Unit {
    override suspend fun invoke(s: SheetSession) {
        val batch = SheetOpBatch()
        batch.duplicateSheet(index)
        // Apply the batch first; the sheet at index + 1 is the copy only after insertion.
        model.applyTracked(s, batch)
        // The copy is inserted right after the source; follow to it.
        s.setActiveSheet(index + 1)
    }
}
