/*
 * Mirrors each table selection, null included, into the document view and the table bar.
 */
package com.sysafen.ezteditor.feature.editor

internal suspend fun EditorFragment.collectTableSel() {
    viewModel.tableSel.collect { sel ->
        docView.tableSelectionValue = sel
        updateTableBar(sel)
    }
}
