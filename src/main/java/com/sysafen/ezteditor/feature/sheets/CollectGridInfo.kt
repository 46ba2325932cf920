/*
 * Loads each grid info update into the grid together with the active sheet, then reapplies the
 * current selection value.
 */
package com.sysafen.ezteditor.feature.sheets

internal suspend fun SheetsFragment.collectGridInfo() {
    viewModel.gridInfo.collect { info ->
        grid.setSheet(viewModel.uiState.value.activeSheet, info, false)
        grid.setSelectionValue(viewModel.currentSelection())
    }
}
