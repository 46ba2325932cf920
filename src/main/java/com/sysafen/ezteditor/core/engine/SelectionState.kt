package com.sysafen.ezteditor.core.engine

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Formatting and undo/redo state at the current selection, decoded from a little-endian byte
 * buffer whose fields are read in order.
 */
data class SelectionState(
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
    val strike: Boolean = false,
    val sizePt: Float = 11f,
    val color: Int = 0xFF000000.toInt(),
    /** Text highlight/background colour. */
    val bg: Int = 0,
    val tag: Int = 0,
    val align: Int = 0,
    val listKind: Int = 0,
    val lineHeight: Float = 1.15f,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val fontName: String = "",
) {
    companion object {
        private const val STYLE_BYTES = 24
        fun decode(bytes: ByteArray): SelectionState {
            // Shorter input yields all defaults rather than a partially decoded header.
            if (bytes.size < STYLE_BYTES) return SelectionState()
            val b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            // Layout: flags [0..3], size [4..7], colour [8..11], tag/align/listKind [12..14], line
            // height [15..18], undo/redo [19..20]. Single bytes are signed, so 0xFF gives -1.
            val base = SelectionState(
                bold = b.get().toInt() != 0,
                italic = b.get().toInt() != 0,
                underline = b.get().toInt() != 0,
                strike = b.get().toInt() != 0,
                sizePt = b.float,
                color = b.int,
                bg = 0,
                tag = b.get().toInt(),
                align = b.get().toInt(),
                listKind = b.get().toInt(),
                lineHeight = b.float,
                canUndo = b.get().toInt() != 0,
                canRedo = b.get().toInt() != 0,
                fontName = "",
            )
            // Optional tail: [24..27] font name length, [28..] UTF-8 font name, then a 32-bit
            // background colour. If the name does not fit, both are skipped; if only the colour
            // does not fit, it stays 0.
            if (bytes.size < 28) return base
            // Header reads stop at offset 21, so bytes 21..23 are skipped explicitly.
            b.position(24)
            val nameLen = b.int
            if (nameLen < 0 || 28 + nameLen > bytes.size) return base
            val family = if (nameLen == 0) "" else String(bytes, 28, nameLen, Charsets.UTF_8)
            val bgOffset = 28 + nameLen
            val v2Bg = if (bytes.size >= bgOffset + 4) {
                // Example: nameLen 5 puts the colour at bytes 33..36, so it needs size ≥ 37.
                ByteBuffer.wrap(bytes, bgOffset, 4).order(ByteOrder.LITTLE_ENDIAN).int
            } else 0
            return base.copy(fontName = family, bg = v2Bg)
        }
    }
}
