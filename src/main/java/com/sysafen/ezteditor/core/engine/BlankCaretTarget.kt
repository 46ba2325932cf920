package com.sysafen.ezteditor.core.engine

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Nơi đặt caret khi bấm vào vùng trống.
 */
data class BlankCaretTarget(
    val base: DocPosition,
    /** Số ranh giới đoạn cần chèn sau `base`; luôn ít nhất 1. */
    val paragraphBreaks: Int,
    /** Bốn giá trị float đọc từ wire format. */
    val rect: FloatArray,
) {
    companion object {
        /** Tất cả trường số trong wire format đều little-endian. */
        fun decode(bytes: ByteArray): BlankCaretTarget? {
            // Layout: base in bytes 0–20, a 4-byte break count at offset 21, then four 4-byte
            // floats; 21 + 4 + 16 = 41 bytes minimum.
            if (bytes.size < 41) return null
            val bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val base = DocPosition.decode(bytes)
            bb.position(21)
            val paragraphBreaks = bb.int
            // Zero or negative counts are rejected so paragraphBreaks stays at least 1.
            if (paragraphBreaks <= 0) return null
            return BlankCaretTarget(
                base,
                paragraphBreaks,
                floatArrayOf(bb.float, bb.float, bb.float, bb.float),
            )
        }
    }
}
