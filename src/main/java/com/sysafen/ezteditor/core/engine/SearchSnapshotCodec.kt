/*
 * Decodes little-endian binary search snapshots into sheet, slide or writer text chunks. Each
 * decoder wraps the input with buffer, reads a bounded count with checkedCount, then reads that
 * many fixed headers, each followed by a length-prefixed UTF-8 string from readString. Oversized
 * input, a bad count, a short header or a truncated string makes the whole decode return an empty
 * list, never a partial one.
 */
package com.sysafen.ezteditor.core.engine

import java.nio.ByteBuffer
import java.nio.ByteOrder

object SearchSnapshotCodec {
    // Upper bounds on the decoded chunk count and on the input size.
    private const val MAX_CHUNKS = 300_000
    private const val MAX_TEXT_BYTES = 64 * 1024 * 1024

    /**
     * Null here makes every decoder return an empty list before reading anything.
     */
    private fun buffer(bytes: ByteArray): ByteBuffer? {
        if (bytes.size > MAX_TEXT_BYTES) return null
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    }

    private fun checkedCount(buffer: ByteBuffer): Int? {
        if (buffer.remaining() < 4) return null
        val count = buffer.int
        // Negative counts or counts above MAX_CHUNKS give null; a count of 0 yields an empty list.
        return count.takeIf { it in 0..MAX_CHUNKS }
    }

    private fun readString(buffer: ByteBuffer): String? {
        if (buffer.remaining() < 4) return null
        val length = buffer.int
        // A claimed length of 10 with 6 bytes left returns null instead of letting get throw.
        if (length < 0 || length > buffer.remaining()) return null
        val bytes = ByteArray(length)
        buffer.get(bytes)
        return String(bytes, Charsets.UTF_8)
    }

    fun decodeSheets(bytes: ByteArray): List<SheetSearchChunk> {
        val buffer = buffer(bytes) ?: return emptyList()
        val count = checkedCount(buffer) ?: return emptyList()
        return List(count) {
            // 16 bytes covers three ints plus the string's 4-byte length prefix; readString checks
            // the string body.
            if (buffer.remaining() < 16) return emptyList()
            SheetSearchChunk(
                sheet = buffer.int,
                col = buffer.int,
                row = buffer.int,
                text = readString(buffer) ?: return emptyList(),
            )
        }
    }

    fun decodeSlides(bytes: ByteArray): List<SlideSearchChunk> {
        val buffer = buffer(bytes) ?: return emptyList()
        val count = checkedCount(buffer) ?: return emptyList()
        return List(count) {
            // 12 bytes covers two ints plus the string's 4-byte length prefix.
            if (buffer.remaining() < 12) return emptyList()
            SlideSearchChunk(
                shapeId = buffer.int,
                slide = buffer.int,
                text = readString(buffer) ?: return emptyList(),
            )
        }
    }

    fun decodeWriter(bytes: ByteArray): List<WriterSearchChunk> {
        val buffer = buffer(bytes) ?: return emptyList()
        val count = checkedCount(buffer) ?: return emptyList()
        return List(count) {
            // 21-byte encoded position followed by a length-prefixed string.
            if (buffer.remaining() < 25) return emptyList()
            // The 25-byte check is these 21 bytes plus the 4-byte string length.
            val raw = ByteArray(21)
            buffer.get(raw)
            WriterSearchChunk(
                base = DocPosition.decode(raw),
                text = readString(buffer) ?: return emptyList(),
            )
        }
    }
}
