/*
 * Receives the document the user picked and routes it by the action code fixed at construction.
 * Action 0 opens the file in a viewer chosen by its extension. Action 1 hands the path to the
 * converted-folder flow under excel_to_pdf, action 2 under ppt_to_pdf, and any other value under
 * docx_to_pdf. HomeActionListener creates it with codes 1, 2 and 3 for its spreadsheet,
 * presentation and Word pickers. Every branch does nothing when the path is not an existing
 * regular file.
 */
package app.filelist

import android.content.Intent
import android.widget.Toast
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.evtavo.office.AppActivity2
import documentpicker.DocumentPickCallback
import documents.DocumentUtils
import filebrowser.FileSpec
import java.io.File

/**
 * The type argument is stored once in action and never changes, so one instance always takes the
 * same branch of accept.
 */
class FilePickCallback(val activity: MainActivity, type: Int) : DocumentPickCallback {
    val action = type

    override fun accept(obj: Any?) {
        val activity = activity
        // The cast throws if the picker passes null or anything other than a FileSpec.
        val fileSpec = obj as FileSpec

        when (action) {
            0 -> {
                MainActivity.canShowBackPressAd
                val filePath = fileSpec.path
                val file = File(filePath)
                val fileExtension = MainActivity.getFileExtension(file)

                // A directory or missing path falls through the whole when, and accept returns
                // with nothing opened.
                if (file.isFile()) {
                    // Extensions are matched as exact strings against the lists below, so a file
                    // ending in epub goes to the ebook viewer, while one ending in docx, or in any
                    // extension not listed, goes to the office activity.
                    when (fileExtension) {
                        "azw", "azw3", "azw4", "djvu", "epub", "fb2", "mobi", "rtf" -> {
                            App.logEvent("open_ebook_search")
                            com.facebook.appevents.ViewerHelpers.openEbookFile(activity, file.absolutePath, false)
                            return
                        }

                        "hwp", "hwpx" -> {
                            App.logEvent("open_hancom_search")
                            DocumentUtils.openDocument(activity, file.absolutePath)
                            return
                        }

                        "pdf" -> {
                            App.logEvent("open_pdf_search")
                            try {
                                // Failures while opening the PDF are printed and reported to the user.
                                activity.openPdf(fileSpec.getUri(activity.getApplicationContext()), filePath, false)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(activity, com.briteto.pdfreader.pdfviewer.R.string.cannot_open_document, Toast.LENGTH_SHORT).show()
                                return
                            }
                            return
                        }

                        else -> {
                            App.logEvent("open_office_search")
                            // The office activity receives the absolute path through the filePath
                            // extra rather than a URI.
                            val intent = Intent()
                            intent.setClass(activity, AppActivity2::class.java)
                            intent.putExtra("filePath", file.getAbsolutePath())
                            activity.startActivity(intent)
                            return
                        }
                    }
                }
            }
            1 -> {
                MainActivity.canShowBackPressAd
                val filePath2 = fileSpec.path
                val file2 = File(filePath2)
                MainActivity.getFileExtension(file2)
                fileSpec.getUri(activity.getApplicationContext())

                if (file2.isFile()) {
                    // The label names the conversion; the branches for 1, 2 and the else case are
                    // identical apart from this label.
                    activity.openConvertedFolder(filePath2!!, "excel_to_pdf")
                }
            }
            2 -> {
                MainActivity.canShowBackPressAd
                val filePath3 = fileSpec.path
                val file3 = File(filePath3)
                MainActivity.getFileExtension(file3)
                fileSpec.getUri(activity.getApplicationContext())

                if (file3.isFile()) {
                    activity.openConvertedFolder(filePath3!!, "ppt_to_pdf")
                }
            }
            else -> {
                MainActivity.canShowBackPressAd
                val filePath4 = fileSpec.path
                val file4 = File(filePath4)
                MainActivity.getFileExtension(file4)
                fileSpec.getUri(activity.getApplicationContext())

                if (file4.isFile()) {
                    activity.openConvertedFolder(filePath4!!, "docx_to_pdf")
                }
            }
        }
    }
}
