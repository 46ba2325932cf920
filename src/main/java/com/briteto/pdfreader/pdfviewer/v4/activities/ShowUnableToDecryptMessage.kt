/*
 * Shows a short snackbar on the root view reporting that the PDF could not be decrypted.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.briteto.pdfreader.pdfviewer.R
import com.google.android.material.snackbar.Snackbar

internal fun PDFViewEditorActivity.showUnableToDecryptMessage() {
    Snackbar.make(
        binding.root,
        getString(R.string.unable_to_decrypt_pdf),
        Snackbar.LENGTH_SHORT
    ).show()
}
