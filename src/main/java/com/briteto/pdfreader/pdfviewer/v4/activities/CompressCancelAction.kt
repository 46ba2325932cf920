/*
 * Cancels the activity's current compressor, or does nothing when none is set.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

internal class CompressCancelAction(
    private val activity: PDFViewEditorActivity
) : () -> Unit {
    override fun invoke() {
        activity.mCompressor?.cancel()
    }
}
