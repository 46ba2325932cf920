package com.sysafen.ezteditor.feature.editor

/** A format operation together with its epoch. */
private data class EditorFormatOp(
    val epoch: Int,
    val block: suspend EditingController.() -> Unit,
)
