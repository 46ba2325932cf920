/*
 * Carries deck-wide state: slide size in pixels, slide and table counts, undo and redo
 * availability, and a lossy flag. It is parsed from JSON.
 */
package com.sysafen.ezteditor.core.engine

import org.json.JSONObject

data class SlidesMeta(
    val slideWpx: Float = 1280f,
    val slideHpx: Float = 720f,
    val count: Int = 0,
    val tableCount: Int = 0,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val lossy: Boolean = false,
) {
    companion object {
        /**
         * Never throws. Missing keys get the same defaults as the constructor, so a partial object
         * still gives a 1280x720 slide size.
         */
        fun parse(json: String): SlidesMeta = try {
            val o = JSONObject(json)
            SlidesMeta(
                slideWpx = o.optDouble("slideWpx", 1280.0).toFloat(),
                slideHpx = o.optDouble("slideHpx", 720.0).toFloat(),
                count = o.optInt("count", 0),
                tableCount = o.optInt("tableCount", 0),
                canUndo = o.optBoolean("canUndo"),
                canRedo = o.optBoolean("canRedo"),
                lossy = o.optBoolean("lossy"),
            )
        } catch (_: Throwable) {
            // Malformed input yields all defaults: zero counts and no undo or redo.
            SlidesMeta()
        }
    }
}
