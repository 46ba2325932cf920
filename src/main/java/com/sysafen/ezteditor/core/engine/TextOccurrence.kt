package com.sysafen.ezteditor.core.engine

/** One text occurrence, expressed as a character-offset run. */
data class TextOccurrence(val start: Int, val end: Int)
