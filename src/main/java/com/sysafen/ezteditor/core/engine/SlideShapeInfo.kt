/*
 * Describes one slide shape's kind and formatting, read from a JSON object whose short keys ("b",
 * "i", "u", "sz") map onto named fields. Absent keys fall back to zero, false or empty, except
 * align, which falls back to -1.
 */
package com.sysafen.ezteditor.core.engine

import org.json.JSONObject

data class SlideShapeInfo(
    val kind: Int = KIND_SP,
    val ph: Boolean = false,
    val editable: Boolean = false,
    val prst: String = "",
    val fillArgb: Int = 0,
    val lineArgb: Int = 0,
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
    val strike: Boolean = false,
    val sizePt: Float = 0f,
    val align: Int = -1,
    val font: String = "",
) {
    /**
     * Only the shape and line kinds carry text; picture and raw shapes never do.
     */
    val hasText: Boolean get() = kind == KIND_SP || kind == KIND_LINE

    companion object {
        const val KIND_SP = 0
        const val KIND_PIC = 1
        const val KIND_LINE = 2
        const val KIND_RAW = 3

        fun parse(json: String): SlideShapeInfo? {
            // An empty string returns null before any parsing is tried. Malformed JSON is caught
            // below and also yields null.
            if (json.isEmpty()) return null
            return try {
                val o = JSONObject(json)
                SlideShapeInfo(
                    kind = o.optInt("kind"),
                    ph = o.optBoolean("ph"),
                    editable = o.optBoolean("editable"),
                    prst = o.optString("prst"),
                    fillArgb = o.optLong("fillArgb").toInt(),
                    lineArgb = o.optLong("lineArgb").toInt(),
                    bold = o.optBoolean("b"),
                    italic = o.optBoolean("i"),
                    underline = o.optBoolean("u"),
                    strike = o.optBoolean("strike"),
                    sizePt = o.optDouble("sz", 0.0).toFloat(),
                    align = o.optInt("align", -1),
                    font = o.optString("font", ""),
                )
            } catch (_: Throwable) { null }
        }
    }
}
