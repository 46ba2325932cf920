package com.briteto.pdfreader.pdfviewer.v4.activities

import android.content.Context
import android.content.Intent

/** Screens that show the result of a document job. */
object DocumentUtils {

    /** Result screen of a summary: the summarized page image and the summary text. */
    @JvmStatic
    fun createResultIntent(context: Context, pdfUrl: String?, textResult: String?): Intent =
        Intent(context, PDFSummarizeResultActivity::class.java)
            .putExtra("pdfUrl", pdfUrl)
            .putExtra("textResult", textResult)
}
