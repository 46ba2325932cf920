/*
 * Holds OCR output bytes in the field ir, with page and character recognition counts.
 */
package com.sysafen.ezteditor.feature.convert

data class PdfOcrResult(
    val ir: ByteArray,
    val scannedPages: Int,
    val recognizedPages: Int,
    val recognizedCharacters: Int,
)
