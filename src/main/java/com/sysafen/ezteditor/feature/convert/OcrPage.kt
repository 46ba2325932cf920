/*
 * Holds a page's size in points and its recognized text blocks.
 */
package com.sysafen.ezteditor.feature.convert

data class OcrPage(val wPt: Float, val hPt: Float, val blocks: List<OcrBlock>)
