/*
 * Runs a PDF compression through PDFCompressor and reflects it in the activity's progress dialog.
 * onPreExecute stores that dialog in activity.mProcessDialog, with a cancel action that stops
 * activity.mCompressor. onProgressUpdate rewrites the dialog title with the current percentage.
 * onPostExecute closes the dialog, then opens ProcessDoneActivity for the output path on success
 * or shows an error toast on failure.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.widget.TextView
import android.widget.Toast

import com.briteto.pdfreader.pdfviewer.R
import filebrowser.FileSpec
import com.briteto.pdfreader.pdfviewer.tools.activities.ProcessDoneActivity
import com.briteto.pdfreader.pdfviewer.v4.utils.AppUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.PDFCompressor

class CompressPdfTask(
    private val activity: PDFViewEditorActivity,
    inputPath: String,
    outputPath: String?
) : PDFCompressor(activity, inputPath, 40, outputPath) {

    override fun onPreExecute() {
        activity.mProcessDialog = AppUtils.showCompressDialog(
            activity,
            CompressCancelAction(activity)
        )
    }

    override fun onPostExecute(result: Boolean, path: String) {
        // The dialog is dismissed before the result is checked, so it closes on both success and
        // failure.
        activity.mProcessDialog?.dismiss()
        if (result) {
            val intent = ProcessDoneActivity.createIntent(
                activity,
                9,
                FileSpec(path)
            )
            activity.startActivity(intent)
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.something_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onProgressUpdate(progress: Int) {
        // runOnUiThread posts the view update to the main thread when this is called from another
        // thread.
        activity.runOnUiThread {
            // The percentage is appended to the compressing text, so a progress of 55 gives that
            // text followed by " 55%".
            activity.mProcessDialog?.findViewById<TextView>(R.id.title)?.text =
                activity.getString(R.string.compressing) + " $progress%"
        }
    }
}
