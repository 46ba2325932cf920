package com.sysafen.ezteditor.core.engine

/** One searchable text chunk with its DocPosition origin. */
data class WriterSearchChunk(val base: DocPosition, val text: String)
