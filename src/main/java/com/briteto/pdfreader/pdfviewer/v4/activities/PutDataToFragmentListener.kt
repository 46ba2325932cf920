/*
 * Handles the server's answer to a PDF upload made for the AI assistant, and reports the outcome
 * to V4AIAssistantFragment only through the strings "Done" or "Failed" posted to
 * aiAssistantObserver. On success it calls AIUtils.putFile off the main thread, bumps
 * isPdfRequest, calls setPutFileRemain and tracks the event. On error it logs, tracks and shows a
 * snackbar.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.util.Log
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.apis.ServerResponseListener
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chat.ChatResult
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4AIAssistantFragment
import com.briteto.pdfreader.pdfviewer.v4.utils.AIUtils
import com.google.android.material.snackbar.Snackbar
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PutDataToFragmentListener(
    private val activity: PDFViewEditorActivity, private val originalFile: File
) : ServerResponseListener<ChatResult, String> {
    override fun onResponse(response: ChatResult) {
        if (response != null) {
            // The scope is a new one per response and is not tied to the activity's lifecycle, so
            // finishing the activity does not cancel this work.
            CoroutineScope(Dispatchers.IO).launch {
                AIUtils.putFile(activity, originalFile, response)
                AIUtils.isPdfRequest++
                AIUtils.setPutFileRemain(activity)
                App.trackingEvent("put_file_success")

                withContext(Dispatchers.Main) {
                    V4AIAssistantFragment.aiAssistantObserver.postValue("Done")
                }
            }
        }
    }

    override fun onError(error: String) {
        // Snackbar and view access need the main thread, so onError may be called from any thread.
        activity.runOnUiThread {
            Log.e("Error", error)
            App.trackingEvent("put_file_fail")
            Snackbar.make(activity.binding.root, activity.getString(R.string.pdf_upload_failed), Snackbar.LENGTH_LONG).show()
            V4AIAssistantFragment.aiAssistantObserver.postValue("Failed")
        }
    }
}
