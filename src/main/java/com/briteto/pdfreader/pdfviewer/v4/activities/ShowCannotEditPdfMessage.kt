/*
 * Shows the cannot-edit message, hides the edit button and sets canEdit false, so editing stays
 * off after the message goes.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.view.View

import com.briteto.pdfreader.pdfviewer.R
import com.google.android.material.snackbar.Snackbar

internal fun PDFViewEditorActivity.showCannotEditPdfMessage() {
    Snackbar.make(
        binding.root,
        getString(R.string.cannot_edit_pdf_without_own_password),
        Snackbar.LENGTH_SHORT
    ).show()
    binding.fabEdit.visibility = View.GONE
    canEdit = false
}
