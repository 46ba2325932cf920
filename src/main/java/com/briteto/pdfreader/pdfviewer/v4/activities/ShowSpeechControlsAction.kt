/*
 * On the UI thread, this shows the play button, hides the speech progress indicator and then calls
 * playAudio. It does nothing at all if the activity is finishing or destroyed.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.view.View

internal class ShowSpeechControlsAction(
    private val activity: PDFViewEditorActivity
) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) {
                return@runOnUiThread
            }

            activity.binding.btnPlaySpeech.visibility = View.VISIBLE
            activity.binding.progressSpeech.visibility = View.GONE

            activity.playAudio()
        }
    }
}
