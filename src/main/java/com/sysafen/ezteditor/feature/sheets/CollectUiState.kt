/*
 * Hands every emitted UI state to renderUiState and suspends while collecting.
 */
package com.sysafen.ezteditor.feature.sheets

internal suspend fun SheetsFragment.collectUiState() {
    viewModel.uiState.collect { state ->
        renderUiState(state)
    }
}
