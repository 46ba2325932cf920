/*
 * Holds a DOCX produced by OCR conversion, with page and character recognition counts.
 */
package com.sysafen.ezteditor.feature.convert

data class PdfOcrConversion(
    val docx: ByteArray,
    val scannedPages: Int,
    val recognizedPages: Int,
    val recognizedCharacters: Int,
)
