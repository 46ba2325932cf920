/*
 * Holds one OCR block's four edge coordinates and its text lines.
 */
package com.sysafen.ezteditor.feature.convert

data class OcrBlock(val x0: Float, val y0: Float, val x1: Float, val y1: Float, val lines: List<OcrLine>)
