package com.sysafen.ezteditor.feature.slides

/**
 * UI state of the slides screen.
 */
data class SlidesUiState(
    val mode: SlidesMode = SlidesMode.READ,
    val title: String = "",
    val count: Int = 0,
    val cur: Int = 0,
    val hasNotes: Boolean = false,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val ribbonOpen: Boolean = false,
    val presenting: Boolean = false,
)
