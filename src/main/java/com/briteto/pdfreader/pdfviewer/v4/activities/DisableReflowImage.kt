/*
 * Greys the reflow button to 40% opacity and stops it taking taps.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

internal fun PDFViewEditorActivity.disableReflowImage() {
    binding.imgReflow.apply {
        isEnabled = false
        alpha = 0.4f
    }
}
