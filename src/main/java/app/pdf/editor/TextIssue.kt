package app.pdf.editor

/** Why a PDF's text can't be translated in place (see PdfTranslationException). */
enum class TextIssue {
    NO_TEXT,
    LOCKED_TEXT,
    UNMAPPED_TEXT
}
