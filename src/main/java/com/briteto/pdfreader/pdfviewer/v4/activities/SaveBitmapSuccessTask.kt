/*
 * After a bitmap save succeeds, hides the saving overlay, resets the reader view, rebuilds the PDF
 * at the displayed page, marks the bitmap as modified and confirms with a toast.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.view.View
import android.widget.Toast
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R

class SaveBitmapSuccessTask(private val activity: PDFViewEditorActivity) {

    fun run() {
        activity.binding.savingView.visibility = View.GONE
        activity.binding.muPdfMupdfreaderview.setOffAddingBitmap()
        activity.binding.muPdfMupdfreaderview.resetAll()
        activity.binding.muPdfMupdfreaderview.invalidate()
        // The index is read after resetAll and invalidate.
        val indexPdf = activity.binding.muPdfMupdfreaderview.getDisplayedViewIndex()
        // filePath must be set by this point; the !! throws if it is null.
        activity.createPDF(activity.filePath!!, indexPdf)
        activity.mBitmapModified = true
        App.trackingEvent("save_success")
        Toast.makeText(activity, activity.getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show()
    }
}
