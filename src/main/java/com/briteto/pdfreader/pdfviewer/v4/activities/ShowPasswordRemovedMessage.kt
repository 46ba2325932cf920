/*
 * Shows a short snackbar on the root view saying the PDF password was removed.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.briteto.pdfreader.pdfviewer.R
import com.google.android.material.snackbar.Snackbar

internal fun PDFViewEditorActivity.showPasswordRemovedMessage() {
    Snackbar.make(binding.root, getString(R.string.password_removed), Snackbar.LENGTH_SHORT).show()
}
