/*
 * Holds a selected shape's slide, id, bounds, rotation degrees and engine info.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideShapeInfo

data class ShapeSel(
    val slideIdx: Int,
    val shapeId: Int,
    val rect: FloatArray,
    val rotDeg: Float,
    val info: SlideShapeInfo,
)
