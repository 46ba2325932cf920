/*
 * Keeps an AI text document with its page-tagged chunks. It returns the raw chunks whose page
 * number lies in a requested range, in their stored order.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.sysafen.ezteditor.core.engine.WriterSearchChunk

internal data class WriterPagedText(
    val document: AiTextDocument,
    val chunks: List<WriterPageChunk>
) {
    fun chunksIn(range: AiPageRange): List<WriterSearchChunk> =
        chunks.asSequence()
            .filter { chunk -> isChunkInRange(range, chunk) }
            .map { chunk -> chunk.chunk }
            .toList()

    companion object {
        @JvmStatic
        fun isChunkInRange(range: AiPageRange, chunk: WriterPageChunk): Boolean = range.contains(chunk.pageNumber)
    }
}
