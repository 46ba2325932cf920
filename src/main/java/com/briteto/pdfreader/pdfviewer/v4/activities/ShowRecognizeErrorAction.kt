/*
 * Handles a text-recognition failure on the UI thread: it hides the listen layout, shows a short
 * error snackbar and clears isSpeaking. The String argument is never used.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.view.View
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.material.snackbar.Snackbar

private class ShowRecognizeErrorAction(
    private val activity: PDFViewEditorActivity
) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.runOnUiThread {
            // Nothing is updated once the activity is finishing or destroyed, so isSpeaking also
            // stays unchanged in that case.
            if (activity.isFinishing || activity.isDestroyed) {
                return@runOnUiThread
            }

            activity.binding.layoutListen.visibility = View.GONE
            Snackbar.make(
                activity.binding.root,
                activity.getString(R.string.recognize_text_error),
                Snackbar.LENGTH_SHORT
            ).show()

            activity.isSpeaking = false
        }
    }
}
