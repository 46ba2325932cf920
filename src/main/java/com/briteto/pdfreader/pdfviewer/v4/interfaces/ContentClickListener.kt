/*
 * Callbacks for adding a watermark, text, or an image.
 */
package com.briteto.pdfreader.pdfviewer.v4.interfaces

interface ContentClickListener {
    fun onWatermark()
    fun onAddText()
    fun onAddImage()
}
