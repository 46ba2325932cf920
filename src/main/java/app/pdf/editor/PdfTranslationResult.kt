/*
 * Summarises a finished translation: output file, languages, page and segment counts, and server
 * string.
 */
package app.pdf.editor

import java.io.File

data class PdfTranslationResult(
    val outputFile: File,
    val sourceLanguage: String,
    val targetLanguage: String,
    val pageCount: Int,
    val segmentCount: Int,
    val changedSegmentCount: Int,
    val server: String,
)
