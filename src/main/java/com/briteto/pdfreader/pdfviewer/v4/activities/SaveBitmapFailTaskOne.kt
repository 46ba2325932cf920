/*
 * Cleans up after a failed bitmap save: hides savingView, shows the saved_failed toast, tracks
 * save_bitmap_fail and calls setOffAddingBitmap on the reader view, so it must run on the main
 * thread.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.view.View
import android.widget.Toast
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R

class SaveBitmapFailTaskOne(private val activity: PDFViewEditorActivity) {

    fun run() {
        activity.binding.savingView.visibility = View.GONE
        Toast.makeText(activity, activity.getString(R.string.saved_failed), Toast.LENGTH_SHORT).show()
        App.trackingEvent("save_bitmap_fail")

        activity.binding.muPdfMupdfreaderview.setOffAddingBitmap()
    }
}
