/*
 * Finishes a password step: with no original file it only confirms the password was set; otherwise
 * it records the save, keeps the current page, rescans the saved file and reloads the activity.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.media.MediaScannerConnection
import android.os.Handler

import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils
import com.google.android.material.snackbar.Snackbar

import java.io.File

internal fun PDFViewEditorActivity.finishEncryptPdf(
    originalFile: String?,
    cache: File?,
    pass: String,
) {
    if (originalFile == null) {
        Snackbar.make(binding.root, getString(R.string.password_set), Snackbar.LENGTH_SHORT).show()
        App.trackingEvent("pdf_set_password_ok")
    } else {
        App.trackingEvent("pdf_Save_ok")
        showSuccess = true
        // A negative displayed index is clamped, so the reload starts at page 0.
        pageNumber = binding.muPdfMupdfreaderview.displayedViewIndex.coerceAtLeast(0)

        if (cloudFile) {
            uploadToCloud(mOriginalPath!!)
        }
        MediaScannerConnection.scanFile(this, arrayOf(mOriginalPath!!), null, null)
        PopupUtils.dismissLoading()
        cache?.deleteRecursively()
        // With a cache folder the reload is immediate; without one, the password is stored and the
        // reload waits 300 ms on the main looper.
        if (cache != null) {
            recreate(true)
        } else {
            Handler(mainLooper).postDelayed({
                PDFViewActionActivity.setShowAds(false)
                pdfPassword = pass
                recreate()
            }, 300)
        }

    }
}
