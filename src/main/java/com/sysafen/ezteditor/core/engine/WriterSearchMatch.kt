/*
 * Pairs a match's start and end document positions with preview text.
 */
package com.sysafen.ezteditor.core.engine

data class WriterSearchMatch(val start: DocPosition, val end: DocPosition, val preview: String)
