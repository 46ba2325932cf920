/*
 * Handles the two buttons of the set-as-default sheet: kind 0 only dismisses it, and any other
 * kind opens a sample file so the user can choose this app as the default viewer. Whether the
 * sample is a PDF or a Word document depends on the dialog's isSetPdf flag. The sample is copied
 * from assets, wrapped in a content Uri and sent in an ACTION_VIEW intent marked with a
 * set_default extra.
 */
package app.home

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.App
import com.facebook.appevents.ViewerHelpers
import java.io.File

class SetDefaultClickListener(val dialog: SetDefaultDialogFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            dialog.dismiss()
            return
        }
        
        // Any exception while preparing or starting the intent dismisses the sheet, and the click
        // has no other effect.
        try {
            if (dialog.isSetPdf) {
                App.logEvent("click_set_as_default_pdf")
                val filePath = ViewerHelpers.copyAssetToCache(dialog.requireActivity(), "simple.pdf")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.putExtra("set_default", true)
                val file = File(filePath)
                // If the copied file is not there, an empty file is created so a Uri can still be
                // built for the path.
                if (!file.exists()) {
                    file.createNewFile()
                }
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // The FileProvider authority is the package name plus ".provider"; if that lookup
                // throws, a plain file Uri is used instead.
                val uri: Uri = try {
                    FileProvider.getUriForFile(
                        dialog.requireActivity(),
                        dialog.requireActivity().packageName.toString() + ".provider",
                        file
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    Uri.fromFile(file)
                }
                intent.setDataAndType(uri, "application/pdf")
                // Assigning flags replaces any set before; NO_HISTORY keeps the viewer activity
                // off the back stack once the user leaves it.
                intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                c_2.R(dialog.requireActivity(), "is_default", true)
                dialog.requireActivity().startActivity(intent)
            } else {
                App.logEvent("click_set_as_default_office")
                // Same steps as the PDF branch, but with a .docx sample and the Word document MIME
                // type.
                val filePath = ViewerHelpers.copyAssetToCache(dialog.requireActivity(), "template.docx")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.putExtra("set_default", true)
                val file = File(filePath)
                if (!file.exists()) {
                    file.createNewFile()
                }
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                val uri: Uri = try {
                    FileProvider.getUriForFile(
                        dialog.requireActivity(),
                        dialog.requireActivity().packageName.toString() + ".provider",
                        file
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    Uri.fromFile(file)
                }
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                c_2.R(dialog.requireActivity(), "is_default", true)
                dialog.requireActivity().startActivity(intent)
            }
        } catch (e: Exception) {
            dialog.dismiss()
            e.printStackTrace()
        }
    }
}
