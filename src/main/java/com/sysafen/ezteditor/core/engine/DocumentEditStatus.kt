package com.sysafen.ezteditor.core.engine

/** Document-level undo/redo/save state. */
data class DocumentEditStatus(
    val documentHasChanges: Boolean = false,
    val hasUndo: Boolean = false,
    val hasRedo: Boolean = false,
)
