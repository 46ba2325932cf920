/*
 * Handles the taps on the home bottom sheet, one listener instance per button, with the action
 * code fixed at construction. Codes 0 to 2 ask the activity to create a new docx, xlsx or pptx
 * document, 3 starts the image-to-PDF screen and 4 requests the camera permission for scanning.
 * Code 5, code 6 and any other code open the document picker for Word, PowerPoint and Excel files
 * and pass a FilePickCallback that carries the matching conversion. Every code above 2 needs the
 * storage permission; without it, the listener only shows the toolbar and closes the sheet.
 */
package app.filelist

import android.content.Intent
import android.view.View
import app.handlers.MultiCallbackHolder
import app.databinding.MainActivityBinding
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import filebrowser.DocumentFormats
import observers.ActionConsumer
import permission.TedPermissionBuilder

/**
 * The secondary constructor takes the same three values with activity first and forwards them
 * here, so callers may use either argument order.
 */
class HomeActionListener(val dialog: BottomSheetDialog, val activity: MainActivity, tag: Int) : View.OnClickListener {

    val action = tag

    constructor(
        activity: MainActivity,
        dialog: BottomSheetDialog,
        tag: Int,
    ) : this(dialog, activity, tag)

    override fun onClick(v: View?) {
        val activity = activity
        val dialog = dialog

        when (action) {
            0 -> {
                MainActivity.canShowBackPressAd
                // The sheet is handed to openOfficeEditor together with the extension and event
                // name, instead of being dismissed here as codes 3 and above do.
                activity.openOfficeEditor(dialog, "docx", "create_docx_home")
            }
            1 -> {
                MainActivity.canShowBackPressAd
                activity.openOfficeEditor(dialog, "xlsx", "create_xlsx_home")
            }
            2 -> {
                MainActivity.canShowBackPressAd
                activity.openOfficeEditor(dialog, "pptx", "create_pptx_home")
            }
            3 -> {
                MainActivity.canShowBackPressAd
                App.logEvent("img2pdf")
                // The sheet closes before the permission check, so it is gone whether or not the
                // image screen starts.
                dialog.dismiss()

                if (activity.hasStoragePermission()) {
                    App.logEvent("image_2_pdf")
                    val intent = Intent(activity.applicationContext, ImageToPDFActivity::class.java)
                    // The FileSearch value under ActivityAction is the only extra the image screen
                    // receives from here.
                    intent.putExtra("ActivityAction", "FileSearch")
                    activity.startActivity(intent)
                } else {
                    (activity.binding as MainActivityBinding).rlToolbar.visibility = View.VISIBLE
                }
            }
            4 -> {
                MainActivity.canShowBackPressAd
                App.logEvent("scan2pdf")
                dialog.dismiss()

                if (activity.hasStoragePermission()) {
                    // Scanning also needs the camera permission. The result goes to
                    // MultiCallbackHolder action 13, and errors go to IgnoringErrorHandler.
                    val permissionRequest = TedPermissionBuilder()
                    permissionRequest.permissions = arrayOf("android.permission.CAMERA")
                    val request = permissionRequest.asObservable()
                    request.subscribe(ActionConsumer(MultiCallbackHolder(activity, 13), IgnoringErrorHandler.INSTANCE))
                } else {
                    (activity.binding as MainActivityBinding).rlToolbar.visibility = View.VISIBLE
                }
            }
            5 -> {
                MainActivity.canShowBackPressAd

                // Without storage permission the toolbar is made visible and the sheet closed, and
                // no picker opens.
                if (!activity.hasStoragePermission()) {
                    (activity.binding as MainActivityBinding).rlToolbar.visibility = View.VISIBLE
                    dialog.dismiss()
                } else {
                    App.logEvent("doc2pdf")
                    dialog.dismiss()
                    // Code 5 passes callback action 3, which FilePickCallback treats through its
                    // else branch as docx_to_pdf; code 6 passes 2 for ppt_to_pdf, and the final
                    // branch passes 1 for excel_to_pdf.
                    activity.documentPickHandle.pickDocument(activity, DocumentFormats.word, FilePickCallback(activity, 3))
                }
            }
            6 -> {
                MainActivity.canShowBackPressAd

                if (!activity.hasStoragePermission()) {
                    (activity.binding as MainActivityBinding).rlToolbar.visibility = View.VISIBLE
                    dialog.dismiss()
                } else {
                    App.logEvent("ppt2pdf")
                    dialog.dismiss()
                    activity.documentPickHandle.pickDocument(activity, DocumentFormats.powerpoint, FilePickCallback(activity, 2))
                }
            }
            else -> {
                MainActivity.canShowBackPressAd

                if (!activity.hasStoragePermission()) {
                    (activity.binding as MainActivityBinding).rlToolbar.visibility = View.VISIBLE
                    dialog.dismiss()
                } else {
                    App.logEvent("excel2pdf")
                    dialog.dismiss()
                    activity.documentPickHandle.pickDocument(activity, DocumentFormats.excel, FilePickCallback(activity, 1))
                }
            }
        }
    }
}
