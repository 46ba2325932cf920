/*
 * Carries out one action from CloudFileOptionsSheet on the sheet's selection, chosen by whichOne.
 * The selection's primary must be a CloudFile and its secondary a CloudManagerActivity. Download
 * hands the file to CloudManagerActivity.exportFile. Delete enqueues a Retrofit call whose result
 * goes to a PdfCallbackAdapter. Rename opens a dialog whose save button is handled by
 * DialogClickListener. Each branch dismisses the sheet after starting its work, and a null
 * selection just dismisses it.
 */
package cloud.alvotor

import app.chat.adapter.DialogClickListener
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.media.session.LoadingDialogHelper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.cloud.api.CloudRetrofitClient
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import com.briteto.pdfreader.pdfviewer.cloud.model.files.DeleteInfo
import common.bruno.lib.R as LibR
import ui.binding.RelativeRootBinding
import app.photoeditor.DialogDismissListener
import loading.ProgressStyle
import pdf.editor.ui.PdfCallbackAdapter
import app.pdf.MultiPurposeHolder
import app.util.ImageUtils

/**
 * Handles the download (0), delete (1) and rename (other) buttons of [CloudFileOptionsSheet].
 */
class FileOptionClickListener(private val sheet: CloudFileOptionsSheet, private val whichOne: Int) : View.OnClickListener{
    override fun onClick(v: View) {
            when(whichOne){
                0 ->{
                    sheet.selection?.let {
                        // The casts throw ClassCastException if the holder was filled with other
                        // types.
                        CloudManagerActivity.exportFile(it.secondary as CloudManagerActivity, it.primary as CloudFile, false)
                    }
                    sheet.dismiss()
                }

                1 ->{
                    sheet.selection?.let {
                        val activity = it.secondary as CloudManagerActivity
                        val file = it.primary as CloudFile

                        val accessToken = CloudManagerActivity.getAccessToken()
                        // Without an access token no request is sent, and the whole activity is
                        // closed, not only the sheet.
                        if (accessToken == null) {
                            activity.finish()
                        } else {
                            // The loading indicator is shown before the call is enqueued, and
                            // nothing in this method hides it again.
                            LoadingDialogHelper.showLoading(activity, ProgressStyle.Spinner)
                            CloudRetrofitClient.getApi().deleteFile(accessToken, DeleteInfo(file.id))
                                .enqueue(PdfCallbackAdapter(MultiPurposeHolder(13, activity, file, false)) as retrofit2.Callback<com.google.gson.JsonObject>)
                        }
                    }
                    sheet.dismiss()
                }

                else ->{
                    sheet.selection?.let {
                        val file = it.primary as CloudFile
                        val activity = it.secondary as CloudManagerActivity
                        val dialog = Dialog(activity)
                        // The dialog's window gets a transparent background and a full-width,
                        // wrap-height size before any content is set.
                        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        val view = activity.layoutInflater.inflate(R.layout.dialog_rename_file_cloud, null, false)
                        // This uses the same lookup chain as the sheet, where missingId tracks the
                        // view about to be checked so a null lookup is reported by resource name;
                        // button_layout, tv_subtext and tv_title are only checked for presence.
                        var missingId = R.id.btn_cancel
                        val btnCancel = ImageUtils.findChildViewById(R.id.btn_cancel, view) as AppCompatButton?
                        if (btnCancel != null) {
                            missingId = R.id.btn_save
                            val btnSave = ImageUtils.findChildViewById(R.id.btn_save, view) as AppCompatButton?
                            if (btnSave != null) {
                                missingId = R.id.button_layout
                                if (ImageUtils.findChildViewById(R.id.button_layout, view) as LinearLayout? != null) {
                                    missingId = R.id.et_new_file_name
                                    val etNewFileName = ImageUtils.findChildViewById(R.id.et_new_file_name, view) as EditText?
                                    if (etNewFileName != null) {
                                        missingId = R.id.tv_subtext
                                        if (ImageUtils.findChildViewById(R.id.tv_subtext, view) as TextView? != null) {
                                            missingId = LibR.id.tv_title
                                            if (ImageUtils.findChildViewById(LibR.id.tv_title, view) as TextView? != null) {
                                                val root = view as RelativeLayout
                                                val binding = RelativeRootBinding(root, btnCancel, btnSave, etNewFileName)
                                                // The edit field is prefilled with the file's
                                                // current name before the buttons are wired.
                                                dialog.setContentView(root)
                                                (binding.content as EditText).setText(file.name)
                                                btnCancel.setOnClickListener(DialogDismissListener(dialog, 7))
                                                btnSave.setOnClickListener(
                                                    DialogClickListener(6, it, file, binding, dialog)
                                                )
                                                dialog.show()
                                                // The return skips the dismiss below, which is
                                                // otherwise reached only when selection is null; a
                                                // missing view throws instead and leaves the sheet
                                                // open.
                                                sheet.dismiss()
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(missingId)
                        )
                    }
                    sheet.dismiss()
                }
            }
    }
}
