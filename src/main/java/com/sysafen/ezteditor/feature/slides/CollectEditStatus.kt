package com.sysafen.ezteditor.feature.slides

/** Edit status → top bar save state. */
internal suspend fun SlidesFragment.collectEditStatus() {
    // Only documentHasChanges reaches the top bar; other status fields are ignored here.
    viewModel.editStatus.collect { status ->
        topbar.reflectSaveState(status.documentHasChanges)
    }
}
