/*
 * Runs one of four activity tasks chosen by an action code: 0 opens the conversion folder screen
 * for the current office file, 1 hops to the UI thread and runs code 3, 2 starts the preview with
 * one delayed retry, and any other code loads the document. The same class serves as an off-thread
 * timeout task, as a UI-thread task and as a handler task, so each branch must be correct on the
 * thread it is posted to.
 */
package app.callbacks

import android.content.Intent
import app.editor.getConvertedFolderPath
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.AppActivityHandle
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity

/**
 * The action code is fixed at construction, and each run() takes exactly one branch.
 */
class ActivityTaskRunnable(
    private val activity: AppActivityHandle,
    private val action: Int,
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                val application = AppActivityHandle.officeApp
                try {
                    // A finishing or destroyed activity must not start a new screen, so the
                    // conversion is dropped without any message.
                    if (activity.isDestroyed || activity.isFinishing) return
                    when {
                        // Suffix checks are case-sensitive and run in order. "report.docx" matches
                        // the first branch, while "Report.DOCX" or "report.pdf" matches none, and
                        // nothing happens.
                        activity.filePath.endsWith("docx") || activity.filePath.endsWith("doc") -> {
                            App.logEvent("doc_to_pdf_office")
                            val folderPath = getConvertedFolderPath()
                            val currentFilePath = activity.filePath
                            // The three branches differ only in the logged event and the
                            // "convert_type" extra. The folder path and the current file path are
                            // passed on unchanged.
                            val intent = Intent(activity, FolderActivity::class.java)
                            intent.putExtra("extra_folder_path", folderPath)
                            intent.putExtra("extra_path_file", currentFilePath)
                            intent.putExtra("convert_type", "docx_to_pdf")
                            activity.startActivity(intent)
                        }
                        activity.filePath.endsWith("xls") || activity.filePath.endsWith("xlsx") -> {
                            App.logEvent("excel_to_pdf_office")
                            val folderPath = getConvertedFolderPath()
                            val currentFilePath = activity.filePath
                            val intent = Intent(activity, FolderActivity::class.java)
                            intent.putExtra("extra_folder_path", folderPath)
                            intent.putExtra("extra_path_file", currentFilePath)
                            intent.putExtra("convert_type", "excel_to_pdf")
                            activity.startActivity(intent)
                        }
                        activity.filePath.endsWith("ppt") || activity.filePath.endsWith("pptx") -> {
                            App.logEvent("ppt_to_pdf_office")
                            val folderPath = getConvertedFolderPath()
                            val currentFilePath = activity.filePath
                            val intent = Intent(activity, FolderActivity::class.java)
                            intent.putExtra("extra_folder_path", folderPath)
                            intent.putExtra("extra_path_file", currentFilePath)
                            intent.putExtra("convert_type", "ppt_to_pdf")
                            activity.startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while building or starting the intent is printed and swallowed,
                    // so the caller keeps running.
                    e.printStackTrace()
                }
            }
            1 -> {
                val application = AppActivityHandle.officeApp
                // This branch can run on a scheduler thread. It reposts itself as code 3 so the
                // lifecycle check and loadDocument run on the UI thread.
                activity.runOnUiThread(
                    ActivityTaskRunnable(activity, 3)
                )
            }
            2 -> {
                val application = AppActivityHandle.officeApp
                // Exceptions from setupPreview or from posting are swallowed, so a failed preview
                // leaves no error for the caller.
                try {
                    // A zero count starts the preview now. A nonzero count is reset and the task
                    // reposts itself after 100 ms. Example: retryCount 2 becomes 0, and 100 ms
                    // later the reposted task sees 0 and calls setupPreview.
                    if (activity.retryCount == 0) {
                        activity.setupPreview()
                    } else {
                        activity.retryCount = 0
                        activity.mainHandler.postDelayed(
                            ActivityTaskRunnable(activity, 2),
                            100
                        )
                    }
                } catch (e: Exception) {
                    // no-op
                }
            }
            else -> {
                // hasProceeded is set before the lifecycle check, so it ends up true even when the
                // load is skipped.
                activity.hasProceeded = true
                // Returning here keeps a closing activity from starting a document load.
                if (activity.isFinishing || activity.isDestroyed) return
                activity.loadDocument()
            }
        }
    }
}
