/*
 * Re-renders the editor from every UI state the view model emits.
 */
package com.sysafen.ezteditor.feature.editor

internal suspend fun EditorFragment.collectUiState() {
    viewModel.uiState.collect { renderUiState(it) }
}
