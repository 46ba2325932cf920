/*
 * Suspends while collecting edit status and shows unsaved changes in the top bar.
 */
package com.sysafen.ezteditor.feature.editor

internal suspend fun EditorFragment.collectEditStatus() {
    viewModel.editStatus.collect { status ->
        topbar.reflectSaveState(status.documentHasChanges)
    }
}
