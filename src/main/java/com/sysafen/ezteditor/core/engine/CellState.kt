/*
 * Holds one cell's text and layout formatting read from a JSON object. parse fills each field from
 * the key of the same name and falls back to the constructor defaults when a key is absent.
 */
package com.sysafen.ezteditor.core.engine

import org.json.JSONObject

data class CellState(
    val b: Boolean = false,
    val i: Boolean = false,
    val u: Boolean = false,
    val strike: Boolean = false,
    val sz: Float = 11f,
    val color: Int = 0,
    val fill: Int = 0,
    val alignH: Int = -1,  // -1 = default
    val alignV: Int = -1,  // -1 = default
    val wrap: Boolean = false,
    val numFmt: String = "General",
    val merged: Boolean = false,
    val font: String = "Calibri",
) {
    companion object {
        /**
         * Any failure, such as malformed JSON, returns an all-default CellState instead of
         * throwing.
         */
        fun parse(json: String): CellState = try {
            val o = JSONObject(json)
            // color and fill pass through optLong then toInt, so 4294901760 (0xFFFF0000) becomes
            // the signed int -65536. A missing color or fill key gives 0.
            CellState(
                b = o.optBoolean("b"),
                i = o.optBoolean("i"),
                u = o.optBoolean("u"),
                strike = o.optBoolean("strike"),
                sz = o.optDouble("sz", 11.0).toFloat(),
                color = o.optLong("color").toInt(),
                fill = o.optLong("fill").toInt(),
                alignH = o.optInt("alignH", -1),
                alignV = o.optInt("alignV", -1),
                wrap = o.optBoolean("wrap"),
                numFmt = o.optString("numFmt", "General"),
                merged = o.optBoolean("merged"),
                font = o.optString("font", "Calibri"),
            )
        } catch (_: Throwable) { CellState() }
    }
}
