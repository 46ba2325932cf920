/*
 * On the UI thread, this hides the listen layout and clears isSpeaking. It skips both once the
 * activity is finishing or destroyed.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.view.View

private class HideListenLayoutAction(
    private val activity: PDFViewEditorActivity
) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) {
                return@runOnUiThread
            }

            activity.binding.layoutListen.visibility = View.GONE
            activity.isSpeaking = false
        }
    }
}
