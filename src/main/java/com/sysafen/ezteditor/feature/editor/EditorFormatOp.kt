package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

/** A format operation together with its epoch. */
internal data class EditorFormatOp(
    val epoch: Int,
    val block: suspend (EditorSession) -> Unit,
)
