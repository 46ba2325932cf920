package com.sysafen.ezteditor.feature.slides

/** Renders every UI state emitted by the ViewModel. */
internal suspend fun SlidesFragment.collectUiState() {
    // Collect returns only when the flow completes, so launch this in its own coroutine.
    viewModel.uiState.collect { state -> renderUiState(state) }
}
