/*
 * Reloads filePath, then enters sign or unlock mode when forSign or forLock asks for it.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

internal fun PDFViewEditorActivity.reopenAfterDecrypt() {
    createPDF(filePath!!)
    if (forSign) {
        openSignMode()
    }

    if (forLock == "unlock") {
        openLockMode()
    }
}
