package com.sysafen.ezteditor.core.engine

/** One searchable text chunk from the engine: a shape's text, or a slide's speaker notes
 *  when shapeId is negative. */
data class SlideSearchChunk(val slide: Int, val shapeId: Int, val text: String) {
    /**
     * Notes chunks are marked by a negative shapeId rather than a separate field.
     */
    val isNotes: Boolean get() = shapeId < 0
}
