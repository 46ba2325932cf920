package callbacks

import app.pdf.editor.TranslationProgress

/** Receives each stage of a PDF translation (PdfTranslator, SmartPdfTranslationTask). */
typealias ActionCallback = (TranslationProgress) -> Unit
