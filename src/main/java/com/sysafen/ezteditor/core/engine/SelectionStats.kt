package com.sysafen.ezteditor.core.engine

import org.json.JSONObject

/**
 * Stats over the current selection, decoded from JSON
 * `{"count":N,"sum":S,"avg":A,"min":M,"max":X}`. Any parse failure yields all zeros.
 */
data class SelectionStats(
    val count: Long = 0,
    val sum: Double = 0.0,
    val avg: Double = 0.0,
    val min: Double = 0.0,
    val max: Double = 0.0,
) {
    companion object {
        fun parse(json: String): SelectionStats = try {
            val o = JSONObject(json)
            // Only malformed JSON gives all zeros; a missing key gives 0 for count but NaN for the
            // doubles.
            SelectionStats(o.optLong("count"), o.optDouble("sum"), o.optDouble("avg"),
                o.optDouble("min"), o.optDouble("max"))
        } catch (_: Throwable) {
            SelectionStats()
        }
    }
}
