/*
 * Serializes OCR pages into a little-endian binary layout: a header, then per page its size and
 * blocks, per block its box and lines, per line its box and length-prefixed UTF-8 text. Text is
 * encoded once up front so the exact buffer size is known before allocation.
 */
package com.sysafen.ezteditor.feature.convert

import java.nio.ByteBuffer
import java.nio.ByteOrder

object OcrIrWriter {
    private const val MAGIC = 0x52434F56 // "VOCR" in little-endian byte order
    private const val VERSION = 1

    fun write(pages: List<OcrPage>): ByteArray {
        // 선 인코딩으로 크기 정확히 산출
        val encoded = pages.map { p -> p.blocks.map { b ->
            b.lines.map { l -> l.text.toByteArray(Charsets.UTF_8) } } }
        // Header: 4-byte magic, 2-byte version, 2-byte page count.
        var size = 4 + 2 + 2
        encoded.forEachIndexed { _, blocks ->
            size += 4 + 4 + 2
            blocks.forEach { lines ->
                size += 4 * 4 + 2
                // Example: the line "ab" costs 16 + 4 + 2 = 22 bytes.
                lines.forEach { tb -> size += 4 * 4 + 4 + tb.size }
            }
        }
        // Because the size is exact, array() returns just the written bytes, with no trailing
        // slack.
        val buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(MAGIC)
        buf.putShort(VERSION.toShort())
        buf.putShort(pages.size.toShort())
        pages.forEachIndexed { pi, p ->
            buf.putFloat(p.wPt); buf.putFloat(p.hPt)
            buf.putShort(p.blocks.size.toShort())
            p.blocks.forEachIndexed { bi, b ->
                buf.putFloat(b.x0); buf.putFloat(b.y0); buf.putFloat(b.x1); buf.putFloat(b.y1)
                buf.putShort(b.lines.size.toShort())
                b.lines.forEachIndexed { li, l ->
                    buf.putFloat(l.x0); buf.putFloat(l.y0); buf.putFloat(l.x1); buf.putFloat(l.y1)
                    // Reuses the bytes encoded earlier, so the length matches the summed size.
                    val tb = encoded[pi][bi][li]
                    buf.putInt(tb.size); buf.put(tb)
                }
            }
        }
        return buf.array()
    }
}
