package com.briteto.pdfreader.pdfviewer.v4.utils

import android.widget.Toast
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFViewEditorActivity
import java.net.URL

/**
 * Fetches the PDF at [url] on a worker thread and hands its bytes to the editor's
 * saveToFileAndDisplay on the main thread; a failed fetch is shown as a toast.
 */
class PDFDownloader(private val activity: PDFViewEditorActivity, private val url: String) {

    fun run() {
        Thread {
            try {
                val bytes = URL(url).openStream().use { it.readBytes() }
                activity.runOnUiThread { activity.saveToFileAndDisplay(bytes) }
            } catch (e: Exception) {
                activity.runOnUiThread {
                    Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }
}
