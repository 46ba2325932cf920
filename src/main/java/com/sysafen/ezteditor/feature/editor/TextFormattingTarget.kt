package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition

/**
 * The text range a formatting action targets, from [start] to [end].
 */
data class TextFormattingTarget(
    val start: DocPosition,
    val end: DocPosition,
)
