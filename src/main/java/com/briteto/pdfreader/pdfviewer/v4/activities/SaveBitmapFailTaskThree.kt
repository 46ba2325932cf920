/*
 * Clears the saving state after a bitmap save fails by hiding savingView, toasting saved_failed,
 * tracking save_bitmap_fail and calling setOffAddingBitmap; it touches views, so it belongs on the
 * main thread.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.view.View
import android.widget.Toast
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R

class SaveBitmapFailTaskThree(private val activity: PDFViewEditorActivity) {

    fun run() {
        activity.binding.savingView.visibility = View.GONE
        Toast.makeText(activity, activity.getString(R.string.saved_failed), Toast.LENGTH_SHORT).show()
        App.trackingEvent("save_bitmap_fail")

        activity.binding.muPdfMupdfreaderview.setOffAddingBitmap()
    }
}
