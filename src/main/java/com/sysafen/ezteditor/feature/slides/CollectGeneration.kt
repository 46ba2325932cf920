package com.sysafen.ezteditor.feature.slides

/** Document generation changed → refresh the presentation view, if shown. */
internal suspend fun SlidesFragment.collectGeneration() {
    // The emitted value is ignored and any change triggers a refresh, skipped without a view.
    viewModel.generation.collect { showView?.refresh() }
}
