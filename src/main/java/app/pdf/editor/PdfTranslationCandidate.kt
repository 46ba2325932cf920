/*
 * Holds one text block of a PDF page with its position and editability.
 */
package app.pdf.editor

data class PdfTranslationCandidate(
    val pageIndex: Int,
    val blockIndex: Int,
    val text: String,
    val editable: Boolean,
)
