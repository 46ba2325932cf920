package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetMeta
import com.sysafen.ezteditor.core.engine.SheetSession
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Adopt a ready session: mirror its live sheet state into the UI. */
internal class AdoptSessionCollector(
    private val model: SheetsViewModel,
    private val session: SheetSession,
) : FlowCollector<SheetMeta> {
    override suspend fun emit(value: SheetMeta) {
        // Compare before overwriting model.activeSheetIndex; after the assignment this check would always be
        // false.
        val switched = value.active != model.activeSheetIndex
        model.activeSheetIndex = value.active
        // getOrNull keeps an out-of-range active index from throwing, and hasFreeze then reads
        // false.
        val info = value.sheets.getOrNull(model.activeSheetIndex)
        model._uiState.update {
            it.copy(
                activeSheet = model.activeSheetIndex,
                sheetNames = value.sheets.map { s -> s.name },
                canUndo = value.canUndo,
                canRedo = value.canRedo,
                // Any frozen rows or columns on the active sheet.
                frozen = (info?.freezeR ?: 0) > 0 || (info?.freezeC ?: 0) > 0,
            )
        }
        // Re-materialize the grid window only when the active sheet changed.
        if (switched) model.refreshGrid(session)
        model.updateEditStatus()
    }
}
