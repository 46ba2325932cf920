/*
 * Ends a save that found no changes: it logs the event and closes the loading popup.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils

internal fun PDFViewEditorActivity.onSavePdfNothingToSave() {
    App.trackingEvent("pdf_nothing_toSave")
    PopupUtils.dismissLoading()
}
