/*
 * Locates a segment as a byte range past base: start and end add startByte and endByte to
 * base.off, so base.off 10 with bytes 4 and 9 gives offsets 14 and 19.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.sysafen.ezteditor.core.engine.DocPosition

data class WriterSegmentBinding(
    val id: String,
    val order: Int,
    val base: DocPosition,
    val startByte: Int,
    val endByte: Int,
    val sourceHash: String,
    val sourceText: String
) {
    val start: DocPosition get() = base.copy(off = base.off + startByte)
    val end: DocPosition get() = base.copy(off = base.off + endByte)
}
