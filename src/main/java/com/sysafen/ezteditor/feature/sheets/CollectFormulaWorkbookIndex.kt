/*
 * Rebuilds formula suggestions from the editor's current text and cursor when the workbook index
 * changes, but only while the cell editor is shown.
 */
package com.sysafen.ezteditor.feature.sheets

internal suspend fun SheetsFragment.collectFormulaWorkbookIndex() {
    viewModel.formulaWorkbookIndex.collect {
        if (cellEditor.isVisible) {
            refreshFormulaSuggestions(currentEditorText(), currentEditorCursor())
        }
    }
}
