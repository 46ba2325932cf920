/*
 * A password-dialog callback that sets a password when needPass is false and removes it when
 * needPass is true. Each branch first logs its own tracking event.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.briteto.pdfreader.pdfviewer.App

internal class SetPasswordAction(
    private val needPass: Boolean,
    private val activity: PDFViewEditorActivity
) : (String) -> Unit {
    override fun invoke(pass: String) {
        if (!needPass) {
            App.trackingEvent("pdf_set_password")
            // Documents opened without a path intent, or cloud files, go through the save-as
            // dialog, where true means set. Other documents are encrypted from mOriginalPath,
            // which must be non-null here or the !! throws.
            if (activity.notHadPathIntent || activity.cloudFile) {
                activity.openDialogSaveAs(pass, true)
            } else {
                activity.encryptPdf(activity.mOriginalPath!!, pass)
            }
        } else {
            App.trackingEvent("pdf_remove_password")
            // Removal follows the same routing, passing false to the save-as dialog or decrypting
            // from mOriginalPath.
            if (activity.notHadPathIntent || activity.cloudFile) {
                activity.openDialogSaveAs(pass, false)
            } else {
                activity.decryptPdf(activity.mOriginalPath!!, pass)
            }
        }
    }
}
