/*
 * An immutable progress snapshot holding a translation stage and current and total counts, which
 * default to 0; toString labels it PdfTranslationProgress.
 */
package app.pdf.editor

data class TranslationProgress(
    val stage: TranslationStage,
    val current: Int = 0,
    val total: Int = 0
) {
    override fun toString(): String =
        "PdfTranslationProgress(stage=" + stage + ", current=" + current + ", total=" + total + ")"
}
