package com.briteto.pdfreader.pdfviewer.v4.utils

import com.itextpdf.text.pdf.PdfReader

/** Reads the text of a PDF's pages with iText. */
object PdfTextExtractor {

    /** The text of the first page, or null when the file can't be read. */
    fun extractTextFromFirstPage(path: String?): String? {
        return try {
            val reader = PdfReader(path)
            try {
                com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(reader, 1)
            } finally {
                reader.close()
            }
        } catch (e: Exception) {
            null
        }
    }
}
