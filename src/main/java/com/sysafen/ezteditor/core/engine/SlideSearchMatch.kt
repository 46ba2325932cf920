/*
 * Holds one search hit: slide, shape, start and end offsets, and preview text.
 */
package com.sysafen.ezteditor.core.engine

data class SlideSearchMatch(
    val slide: Int, val shapeId: Int, val start: Int, val end: Int, val preview: String,
)
