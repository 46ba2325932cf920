package com.sysafen.ezteditor.core.engine

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Document position, serialized as a fixed-size little-endian record of [SIZE] bytes. */
data class DocPosition(
    val area: Int = 0,
    val fnId: Int = -1,
    val top: Int = 0,
    val row: Int = -1,
    val col: Int = -1,
    val inner: Int = -1,
    val off: Int = 0,
) {
    fun encode(): ByteArray =
        ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN).apply {
            // area is stored in one byte and row, col and inner in 16 bits, so values outside
            // those ranges come back changed after decode.
            put(area.toByte()); putInt(fnId); putInt(top); putShort(row.toShort()); putShort(col.toShort())
            putShort(inner.toShort()); putInt(off)
        }.array()

    companion object {
        const val SIZE = 21
        fun decode(bytes: ByteArray, offset: Int = 0): DocPosition {
            // Needs SIZE bytes from offset; otherwise wrap throws IndexOutOfBoundsException. The
            // area byte is sign-extended, so 200 decodes as -56.
            val b = ByteBuffer.wrap(bytes, offset, SIZE).order(ByteOrder.LITTLE_ENDIAN)
            return DocPosition(
                area = b.get().toInt(), fnId = b.int, top = b.int,
                row = b.short.toInt(), col = b.short.toInt(), inner = b.short.toInt(), off = b.int,
            )
        }
    }
}
