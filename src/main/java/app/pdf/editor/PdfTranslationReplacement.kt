/*
 * Pairs a bound source block with the text that replaces it.
 */
package app.pdf.editor

data class PdfTranslationReplacement(
    val binding: PdfTranslationBinding,
    val text: String,
)
