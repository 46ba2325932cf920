package com.briteto.pdfreader.pdfviewer.v4.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Decodes the images of a PDF for [PDFCompressor], which writes them back as JPEG. */
class ImageUtils private constructor() {
    /** The image at its own size; the caller's JPEG quality does the compressing. */
    fun getPdfCompressedBitmap(bytes: ByteArray): Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    companion object {
        private val instant = ImageUtils()

        @JvmStatic
        fun getInstant(): ImageUtils = instant
    }
}
