/*
 * Registers the decrypted file with the media scanner, then reloads the activity.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.media.MediaScannerConnection

internal fun PDFViewEditorActivity.scanAndRecreateDecrypted(tempoFile: String) {
    MediaScannerConnection.scanFile(this, arrayOf(tempoFile), null, null)
    recreate(true)
}
