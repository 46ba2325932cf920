package com.sysafen.ezteditor.feature.slides

/** Renders the current shape selection. */
internal suspend fun SlidesFragment.collectSelection() {
    // Selections render one at a time, so a slow render delays later ones.
    viewModel.selection.collect { sel -> renderSelection(sel) }
}
