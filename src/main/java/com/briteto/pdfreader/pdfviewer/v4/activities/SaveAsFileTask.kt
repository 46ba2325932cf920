/*
 * Finishes a save while the activity is alive: closes the loading popup, keeps the current page,
 * uploads cloud files, then recreates the activity.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils

class SaveAsFileTask(private val activity: PDFViewEditorActivity) {

    fun run() {
        App.trackingEvent("pdf_Save_ok")
        // The tracking event above fires even when the activity is finishing.
        if (!activity.isFinishing && !activity.isDestroyed) {
            PopupUtils.dismissLoading()
            activity.showSuccess = true
            val pageNum = activity.binding.muPdfMupdfreaderview.getDisplayedViewIndex()
            // A negative index, e.g. -1, is stored as page 0.
            activity.pageNumber = if (pageNum >= 0) pageNum else 0
            if (activity.cloudFile) {
                activity.uploadToCloud(activity.mOriginalPath!!)
            }
            activity.recreate(true)
        }
    }
}
