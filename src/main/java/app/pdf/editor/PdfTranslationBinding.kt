/*
 * Ties one source text block, by page and block index, to an id and hash.
 */
package app.pdf.editor

data class PdfTranslationBinding(
    val id: String,
    val pageIndex: Int,
    val blockIndex: Int,
    val sourceHash: String,
    val sourceText: String,
)
