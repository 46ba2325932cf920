/*
 * Reports paint changes: colour as an int, text size, and V4Font.
 */
package com.briteto.pdfreader.pdfviewer.v4.interfaces

import com.briteto.pdfreader.pdfviewer.v4.models.V4Font

interface PaintChangeListener {
    fun onColorChange(color: Int)
    fun onTextSizeChange(textSize: Float)
    fun onFontChange(font: V4Font)
}
