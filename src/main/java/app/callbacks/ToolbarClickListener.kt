/*
 * Handles three toolbar clicks for AppActivityHandle, chosen by an action code: 0 switches the
 * document theme between dark and light, 1 sends the current office file to FolderActivity for
 * conversion to PDF, and any other code opens the go-to-page dialog. The conversion path builds
 * the same intent as ActivityTaskRunnable code 0, but without its lifecycle check or exception
 * guard.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.view.View
import app.editor.getConvertedFolderPath
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.AppActivityHandle
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.evtavo.office.Constant

class ToolbarClickListener(
    private val activity: AppActivityHandle,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> { // Theme toggle
                val application = AppActivityHandle.officeApp
                // The flag is read from "pref_app" on every click, so the toggle follows the value
                // last stored rather than a cached field.
                val pref = activity.getSharedPreferences("pref_app", Context.MODE_PRIVATE)
                // The stored flag defaults to false, so the first click switches to the dark
                // state. Each branch updates the preference, the icons, Constant.nightMode and the
                // view mode together so they stay in step.
                if (!pref.getBoolean("doctheme_pref", false)) {
                    c_2.R(activity, "doctheme_pref", true)
                    activity.setNightModeThemeIcons(true)
                    App.logEvent("darkMode")
                    Constant.nightMode = true
                    AppActivityHandle.officeApp.getMainControl().changeModeView(true)
                } else {
                    c_2.R(activity, "doctheme_pref", false)
                    activity.setNightModeThemeIcons(false)
                    App.logEvent("lightMode")
                    Constant.nightMode = false
                    AppActivityHandle.officeApp.getMainControl().changeModeView(false)
                }
            }
            1 -> { // Convert to PDF
                // Suffix checks are case-sensitive and run in order, so a file that matches none,
                // such as "notes.txt", makes the click do nothing. No try/catch surrounds
                // startActivity here, so any exception propagates to the click dispatch.
                when {
                    activity.filePath.endsWith("docx") || activity.filePath.endsWith("doc") -> {
                        App.logEvent("doc_to_pdf_office")
                        val folderPath = getConvertedFolderPath()
                        val currentFilePath = activity.filePath
                        // Only the logged event and "convert_type" differ between the branches:
                        // "docx_to_pdf", "excel_to_pdf" or "ppt_to_pdf".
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
            }
            else -> {
                val application = AppActivityHandle.officeApp
                // Any action code other than 0 or 1 lands here, and the event is logged before the
                // dialog is shown.
                App.logEvent("goto_page_office")
                activity.showGoToPageDialog(activity)
            }
        }
    }
}
