/*
 * Ends a successful save by closing the loading popup and recreating the activity 300 ms later,
 * with the success flag set and the current page kept.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.os.Handler
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils

internal fun PDFViewEditorActivity.onSavePdfSucceeded() {
    App.trackingEvent("pdf_Save_ok")
    if (!isFinishing && !isDestroyed) {
        PopupUtils.dismissLoading()
        showSuccess = true
        // Clamping to 0 stops a negative index from reaching the reopened reader.
        pageNumber = binding.muPdfMupdfreaderview.displayedViewIndex.coerceAtLeast(0)
        // Reopen the editor at the remembered page once the save has finished
        Handler(mainLooper).postDelayed({
            PDFViewActionActivity.showAds = false
            recreate()
        }, 300)
    }
}
