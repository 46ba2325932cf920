/*
 * Logs a save-failure tracking event and shows a short snackbar with the set-password error
 * message on the activity's root view.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.material.snackbar.Snackbar

@Suppress("NOTHING_TO_INLINE")
inline suspend fun PDFViewEditorActivity.showEncryptPdfFailure() {
    App.trackingEvent("pdf_Save_failed")
    Snackbar.make(binding.root, getString(R.string.set_pass_error), Snackbar.LENGTH_SHORT).show()
}
