/*
 * Mirrors the view model's unsaved-changes flag onto the top bar's save indicator.
 */
package com.sysafen.ezteditor.feature.sheets

internal suspend fun SheetsFragment.collectEditStatus() {
    viewModel.editStatus.collect { status ->
        topbar.reflectSaveState(status.documentHasChanges)
    }
}
