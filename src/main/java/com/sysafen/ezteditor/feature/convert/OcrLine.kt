/*
 * Holds one recognized text line together with its bounding box corners.
 */
package com.sysafen.ezteditor.feature.convert

data class OcrLine(val x0: Float, val y0: Float, val x1: Float, val y1: Float, val text: String)
