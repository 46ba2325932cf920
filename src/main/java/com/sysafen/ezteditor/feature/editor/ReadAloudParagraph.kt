package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition

/** One paragraph sent to the read-aloud engine plus the document range it represents. */
data class ReadAloudParagraph(
    val start: DocPosition,
    val end: DocPosition,
    val text: String,
)
