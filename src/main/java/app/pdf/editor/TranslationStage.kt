package app.pdf.editor

/** The steps of a whole-PDF translation, in the order SmartPdfTranslationTask reports them. */
enum class TranslationStage {
    PREFLIGHT,
    DETECTING_LANGUAGE,
    SENDING,
    APPLYING,
    SAVING,
    VERIFYING
}
