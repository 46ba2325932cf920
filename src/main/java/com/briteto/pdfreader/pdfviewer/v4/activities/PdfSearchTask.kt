/*
 * A MuPDFCore search task that handles each search outcome in the editor activity. On a hit, it
 * stores the result as the current SearchTaskResult, moves the reader view to that page and resets
 * the view's children. A null result means no match and shows a long snackbar.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.artifex.mupdfdemo.MuPDFCore
import com.artifex.mupdfdemo.SearchTask
import com.artifex.mupdfdemo.SearchTaskResult
import com.google.android.material.snackbar.Snackbar

class PdfSearchTask(private val activity: PDFViewEditorActivity, core: MuPDFCore?) :
    SearchTask(activity, core) {
    override fun onTextFound(result: SearchTaskResult?) {
        if (result != null) {
            SearchTaskResult.set(result)
            // Ask the ReaderView to move to the resulting page
            activity.binding.muPdfMupdfreaderview.setDisplayedViewIndex(result.pageNumber)
            activity.binding.muPdfMupdfreaderview.resetupChildren()
        } else
            Snackbar.make(activity.binding.root, "No match found", Snackbar.LENGTH_LONG).show()
    }
}
