/*
 * Bundles raster scale, column, row and generation; equality compares all four.
 */
package com.sysafen.ezteditor.feature.editor

data class TileCoverage(
    val rasterScale: Float,
    val col: Int,
    val row: Int,
    val generation: Int,
)
