/*
 * Immutable snapshot of the sheet editor screen: mode, title, sheet tabs, undo/redo availability,
 * ribbon, zoom, and the selected cell's reference, formula, state, freeze flag and stats text.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.CellState

data class SheetsUiState(
    val mode: SheetMode = SheetMode.READ,
    val title: String = "",
    val activeSheet: Int = 0,
    val sheetNames: List<String> = emptyList(),
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val ribbonOpen: Boolean = false,
    val zoom: Float = 1f,
    // formula bar / selection info
    val cellRef: String = "A1",
    val formulaText: String = "",
    val cellState: CellState = CellState(),
    val frozen: Boolean = false,
    val statsText: String = "",
)
