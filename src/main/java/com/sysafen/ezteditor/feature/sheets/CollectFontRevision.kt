/*
 * Refreshes the grid's font tiles when the font revision advances.
 */
package com.sysafen.ezteditor.feature.sheets

internal suspend fun SheetsFragment.collectFontRevision() {
    viewModel.fontRevision.collect { revision ->
        if (revision > 0L) {
            grid.refreshFontTiles()
        }
    }
}
