/*
 * Pairs a Writer search chunk with its page number.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.sysafen.ezteditor.core.engine.WriterSearchChunk

internal data class WriterPageChunk(
    val pageNumber: Int,
    val chunk: WriterSearchChunk
)
