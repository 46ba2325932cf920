/*
 * Maps an integer action code to one launch on the all-tools screen. run() switches on action and
 * logs an analytics event for most codes. It then does one of these: asks activity.helper to pick
 * one or more PDFs, requests runtime permissions, starts an activity, shows the AI assistant
 * sheet, or uploads the current file. A picked file goes to an AllToolsResultHandler whose own
 * code chooses the next screen, so the two numberings differ (click 4 leads to result 1, click 12
 * to result 13). Codes 13 and 15 read activity.filePath, which must already be set, and every
 * value outside 0 to 20 falls into the lock-PDF branch.
 */
package app.alltools

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import app.assistant.AiAssistantBottomSheet
import app.auth.ApiRequests
import app.auth.ChatService
import app.remote.ChatCallback
import app.auth.TokenProvider
import app.editor.getConvertedFolderPath
import app.upload.PutFileCallback
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudIntroActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import filebrowser.DocumentFormats
import app.util.FieldMath
import app.callbacks.CallbackHost
import java.io.File
import mu.bruno.lib.R
import observers.ActionConsumer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import permission.TedPermissionBuilder
import app.listeners.MultiListener
import app.callbacks4.MultiCallback

/**
 * Holds only the activity and a fixed code, so each call to run() repeats the same branch;
 * AllToolsResultHandler builds one with code 13 and either calls run() itself or hands it to a
 * dialog button to run later.
 */
class AllToolsClickHandler(@JvmField val activity: AllToolsActivity, @JvmField val action : Int) : Runnable {
    override fun run() {
        when(action) {
            0 -> {
                App.logEvent("click_unlock_pdf")
                // The unlock tool picks a single PDF, and result code 3 passes only its path to
                // activity.openDocument.
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 3)
                )
            }
            1->{
                App.logEvent("click_tool_cloud")
                // With the premium gate on, only a stored Premium value of exactly 1 opens the
                // cloud intro; any other value, including the default 0 for a missing key, leads
                // to the purchase screen. With the gate off, the intro opens for everyone.
                if (App.isPremiumFeatureEnabled()) {
                    val pref = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE)
                    var editor = pref.edit()
                    val iAPStatus = pref.getInt("Premium", 0)
                    if (iAPStatus == 1) {
                        val intent = Intent(activity, CloudIntroActivity::class.java)
                        activity.startActivity(intent)
                    }else{
                        FieldMath.openPurchaseScreen(activity)
                    }

                } else {
                    val intent = Intent(activity, CloudIntroActivity::class.java)
                    activity.startActivity(intent)
                }

            }
            2->{
                App.logEvent("click_summarize_pdf")
                // The preferences file is named by the app_name string, the same file the
                // activity-based lookups in other branches read.
                val pref = App.instance.getSharedPreferences(App.instance.getString(R.string.app_name), Context.MODE_PRIVATE)
                var editor = pref.edit()
                pref.getInt("Premium", 0)
                // Result 12 opens page picking for summarize. Action 7 logs its own event name
                // and goes to result 11, which opens split.
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 12))

            }
            3->{
                // This code logs no event; its picked PDF goes to result 5, the AI assistant flow,
                // which also stores the path in activity.filePath.
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 5))
            }
            4->{
                // No event is logged here either; result 1 opens the language sheet for an AI
                // feature on the picked file.
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 1))
            }
            5->{
                App.logEvent("click_scan_to_pdf")
                // The observable does nothing until it is subscribed. On a grant,
                // MultiListener runs; on an error, ErrorIgnorer.FIRST drops it.
                val cameraPermissionObs = TedPermissionBuilder()
                    .apply { permissions = arrayOf(Manifest.permission.CAMERA) }.asObservable()
                cameraPermissionObs.subscribe(
                    ActionConsumer(MultiListener(activity), ErrorIgnorer.FIRST)
                )
            }
            6->{
                App.logEvent("click_merge_pdf")
                // pickDocuments allows several PDFs, and result 9 receives them as one list and
                // forwards it to the merge screen unchanged.
                activity.helper!!.pickDocuments(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 9))
            }
            7->{
                App.logEvent("click_split_pdf")
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 11))
            }
            8->{
                App.logEvent("click_manage_page_pdf")
                // Result 6 passes the whole FileSpec to the page manager screen.
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 6))
            }
            9->{
                App.logEvent("click_extract_page_pdf")
                // Result 4 sends the file through the page picker before extraction.
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 4))
            }
            10->{
                // Result 8 passes the whole FileSpec to the watermark screen.
                App.logEvent("click_add_watermark_pdf")
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 8))
            }
            11->{
                // Result 2 passes the whole FileSpec to the page-number screen.
                App.logEvent("click_add_number_pdf")
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 2))
            }
            12->{
                App.logEvent("click_compress_pdf")
                // Result 13 has no case of its own in AllToolsResultHandler, so it reaches that
                // handler's else branch, which runs the compression task.
                activity.helper!!.pickDocument(
                    activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 13)
                )

            }
            13->{
                // A null or blank filePath does nothing at all: no sheet, no event. The path is
                // given to the sheet once, when it is built.
                if (!activity.filePath.isNullOrBlank()) {
                    val bottomSheetFragment = AiAssistantBottomSheet().apply {
                        // Inside apply the receiver is the sheet, a Fragment with its own activity
                        // property, so the qualified this is needed to read the handler's activity
                        // instead.
                        filePath = this@AllToolsClickHandler.activity.filePath
                    }
                    // The tag is read before the fragment is added, so it is null at this point
                    // and the sheet is shown without a tag.
                    bottomSheetFragment.show(activity.supportFragmentManager, bottomSheetFragment.tag)
                }

            }
            14->{
                App.logEvent("click_sign_pdf")
                // Result 0 opens the file in the legacy viewer, or in the new PDF kit in Signature
                // mode.
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 0))

            }
            15->{
                val file = File(activity.filePath)
                // PutFileCallback with code 18 receives both the server reply, through
                // ChatCallback, and the local error messages below, so one object handles success
                // and failure.
                val callback = PutFileCallback(activity, file, 18)
                val body = file.asRequestBody("application/pdf".toMediaTypeOrNull())
                // The PDF goes out as the multipart part named file, under its own file name, with
                // media type application/pdf.
                val part = MultipartBody.Part.createFormData("file", file.name, body)
                val token = TokenProvider.getAccessToken(activity)
                Log.e("Server", "putFile: ")
                // TokenProvider reports failure as the literal string failed, not null; any other
                // value is passed as putFile's third argument.
                if (token != "failed") {
                    val retrofit = ApiRequests.retrofit
                    if (retrofit != null) {
                        // enqueue runs the call asynchronously, so the result reaches ChatCallback
                        // later, not within run().
                        retrofit.create(ChatService::class.java).putFile(part, "application/json", token)
                            .enqueue(ChatCallback(callback, activity))
                    }
                    // ApiRequests.retrofit is read again: when it is null, no request was made and
                    // the callback receives the network_error text instead.
                    if (ApiRequests.retrofit == null) {
                        val message = activity.getString(com.briteto.pdfreader.pdfviewer.R.string.network_error)
                        callback.onError(message)
                    }
                } else {
                    val message = activity.getString(com.briteto.pdfreader.pdfviewer.R.string.authorization_error)
                    callback.onError(message)
                }

            }
            16->{
                App.logEvent("click_print_pdf")
                // Result 10 hands the file to the system print service.
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 10))
            }
            17->{
                App.logEvent("click_image_to_pdf2")
                // Android 13 (TIRAMISU) and later gate image access behind READ_MEDIA_IMAGES.
                // Older releases use the storage read/write pair, which is handled by
                // MultiCallback rather than CallbackHost.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                        val cameraPermissionObs = TedPermissionBuilder()
                            .apply {
                                permissions = arrayOf(
                                    Manifest.permission.READ_MEDIA_IMAGES
                                )
                            }
                            .asObservable()

                            // The permission request starts only when this subscribe runs; a grant
                            // then reaches CallbackHost.
                            cameraPermissionObs.subscribe(
                                ActionConsumer(CallbackHost(activity), ErrorIgnorer.SECOND)
                            )

                } else {
                    val cameraPermissionObs = TedPermissionBuilder()
                        .apply {
                            permissions = arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            )
                        }
                        .asObservable()
                    // Both storage permissions are requested in one call, and the outcome goes to
                    // MultiCallback.
                    cameraPermissionObs.subscribe(
                        ActionConsumer(
                            MultiCallback(activity),
                            ErrorIgnorer.THIRD
                        )
                    )
                }
            }
            18->{
                App.logEvent("doc2pdf")
                // This uses the same premium gate as the cloud tool: a stored Premium value of 1
                // passes, and any other value opens the purchase screen.
                if (App.isPremiumFeatureEnabled()) {
                    val pref = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE)
                    var editor = pref.edit()
                    val iAPStatus = pref.getInt("Premium", 0)
                    if (iAPStatus == 1) {
                        val folderPath = getConvertedFolderPath()
                        val intent = Intent(activity, FolderActivity::class.java)
                        // FolderActivity gets the converted folder path, the pick flag and the
                        // conversion kind as string-keyed extras. These keys and the convert_type
                        // values must stay in step with what that activity reads.
                        intent.putExtra("extra_folder_path", folderPath)
                        intent.putExtra("extra_pickFile", true)
                        intent.putExtra("convert_type", "docx_to_pdf")
                        activity.startActivity(intent)
                    }else{
                        FieldMath.openPurchaseScreen(activity)
                    }

                } else {
                    val folderPath = getConvertedFolderPath()
                    val intent = Intent(activity, FolderActivity::class.java)
                    intent.putExtra("extra_folder_path", folderPath)
                    intent.putExtra("extra_pickFile", true)
                    intent.putExtra("convert_type", "docx_to_pdf")
                    activity.startActivity(intent)
                }
            }
            19->{
                App.logEvent("ppt2pdf")
                // This branch matches doc2pdf in its gate and extras; only the event name and
                // convert_type ppt_to_pdf differ.
                if (App.isPremiumFeatureEnabled()) {
                    val pref = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE)
                    var editor = pref.edit()
                    val iAPStatus = pref.getInt("Premium", 0)
                    if (iAPStatus == 1) {
                        val folderPath = getConvertedFolderPath()
                        val intent = Intent(activity, FolderActivity::class.java)
                        intent.putExtra("extra_folder_path", folderPath)
                        intent.putExtra("extra_pickFile", true)
                        intent.putExtra("convert_type", "ppt_to_pdf")
                        activity.startActivity(intent)
                    }else{
                        FieldMath.openPurchaseScreen(activity)
                    }

                } else {
                    val folderPath = getConvertedFolderPath()
                    val intent = Intent(activity, FolderActivity::class.java)
                    intent.putExtra("extra_folder_path", folderPath)
                    intent.putExtra("extra_pickFile", true)
                    intent.putExtra("convert_type", "ppt_to_pdf")
                    activity.startActivity(intent)
                }
            }
            20->{
                App.logEvent("excel2pdf")
                // This branch matches doc2pdf in its gate and extras; only the event name and
                // convert_type excel_to_pdf differ.
                if (App.isPremiumFeatureEnabled()) {
                    val pref = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE)
                    var editor = pref.edit()
                    val iAPStatus = pref.getInt("Premium", 0)
                    if (iAPStatus == 1) {
                        val folderPath = getConvertedFolderPath()
                        val intent = Intent(activity, FolderActivity::class.java)
                        intent.putExtra("extra_folder_path", folderPath)
                        intent.putExtra("extra_pickFile", true)
                        intent.putExtra("convert_type", "excel_to_pdf")
                        activity.startActivity(intent)
                    }else{
                        FieldMath.openPurchaseScreen(activity)
                    }

                } else {
                    val folderPath = getConvertedFolderPath()
                    val intent = Intent(activity, FolderActivity::class.java)
                    intent.putExtra("extra_folder_path", folderPath)
                    intent.putExtra("extra_pickFile", true)
                    intent.putExtra("convert_type", "excel_to_pdf")
                    activity.startActivity(intent)
                }
            }
            else->{
                // Any unmatched code, including negatives or values above 20, lands here as the
                // lock tool. Result 7 treats the file exactly as unlock's result 3 does.
                App.logEvent("click_lock_pdf")
                activity.helper!!.pickDocument(activity, DocumentFormats.pdf,
                    AllToolsResultHandler(activity, 7))
            }
        }
    }
}
