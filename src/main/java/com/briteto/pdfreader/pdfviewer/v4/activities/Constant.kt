package com.briteto.pdfreader.pdfviewer.v4.activities

/** Extra of the AI result screen (PDFSummarizeResultActivity) that holds the result text. */
const val RESULT_SUM_QUIZ = "textResult"

/** Extras that describe the PDF an AI result screen is about. */
object Constant {
    const val PDF_NAME_KEY = "pdf_name"
    const val PDF_PATH_KEY = "pdf_path"
    const val PDF_PAGES_KEY = "pdf_pages"
}
