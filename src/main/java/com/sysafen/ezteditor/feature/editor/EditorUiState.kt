package com.sysafen.ezteditor.feature.editor

/** State shown by the editor screen. */
data class EditorUiState(
    val mode: EditorMode = EditorMode.READ,
    val viewMode: DocViewMode = DocViewMode.PRINT,
    val zoom: Float = 1f,
    val title: String = "",
    val pageCount: Int = 1,
    val pageApprox: Boolean = false,
    val curPage: Int = 1,
    val busy: Boolean = false,
    val ribbonOpen: Boolean = false,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
)
