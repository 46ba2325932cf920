/*
 * Holds a cell-style change as plain Kotlin values. The mask field is a bit set built from the
 * companion's flags, and the other fields come with defaults such as alignH = -1.
 */
package com.sysafen.ezteditor.core.engine

/** Parâmetros puros Kotlin (sem StringArray); mask indica quais campos aplicar. */
data class SheetStylePatch(
    val mask: Int,
    val numFmt: String = "",
    val fontName: String = "",
    val sizePt: Float = 0f,
    val flagsValue: Int = 0,
    val fontColor: Int = 0,
    val fillColor: Int = 0,
    val borderEdges: Int = 0,
    val borderLine: Int = 0,
    val borderColor: Int = 0,
    val alignH: Int = -1,
    val alignV: Int = -1,
    val wrap: Boolean = false,
) {
    /**
     * Each flag is a distinct single bit, so flags combine with or; BOLD or ITALIC gives 8 + 16 =
     * 24.
     */
    companion object {
        const val NUMFMT = 1 shl 0
        const val FONT_NAME = 1 shl 1
        const val FONT_SIZE = 1 shl 2
        const val BOLD = 1 shl 3
        const val ITALIC = 1 shl 4
        const val UNDERLINE = 1 shl 5
        const val STRIKE = 1 shl 6
        const val FONT_COLOR = 1 shl 7
        const val FILL_COLOR = 1 shl 8
        const val BORDER = 1 shl 9
        const val ALIGN_H = 1 shl 10
        const val ALIGN_V = 1 shl 11
        const val WRAP = 1 shl 12
    }
}
