/*
 * Callback run when the document picker returns; ToolClickHandler sets its mode to choose the
 * tool. Most modes cast the payload to a FileSpec and start a tool activity, passing the file
 * either as the "args_file_spec" extra or through PagePickActivity.createIntent with the target
 * activity class. Mode 6 instead receives a list and passes it as "args_file_specs". Mode 5 opens
 * signing in one of two viewers, mode 7 asks for a language before translating, and the else
 * branch starts a compression task kept on the fragment.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.actions.ProgressTask
import app.alltools.CallbackDispatcher
import app.util.FieldMath
import com.bririzo.tools.ai.dialog.SetLanguageBottomSheet
import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ExtractPageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ManagePageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.PagePickActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.SplitPdfActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSummarizeActivity
import filebrowser.FileSpec
import java.io.File
import mu.bruno.lib.R
import documentpicker.DocumentPickCallback
import app.feature.AiFeatureHelper

class ToolLaunchHandler(
    val fragment: DiscoverFragment,
    val mode: Int
) : DocumentPickCallback {
    override fun accept(payload: Any?) {
        when (mode) {
            0 -> {
                val p = payload as FileSpec
                // The stored flag is consulted only when the premium check is switched on;
                // otherwise the summarize flow opens for everyone.
                if (App.isPremiumFeatureEnabled()) {
                    val context0 = fragment.requireActivity()
                    val spName = context0.getString(R.string.app_name)
                    // Preferences are opened under the app_name string, so that string acts as the
                    // file name.
                    val prefs = context0.getSharedPreferences(spName, Context.MODE_PRIVATE)
                    val editor = prefs.edit()
                    // Only a stored value of 1 counts as premium. A missing key reads as 0, which
                    // sends the user to the purchase screen.
                    val premium = prefs.getInt("Premium", 0) == 1
                    if (premium) {
                        val defaultValue1 = PDFSummarizeActivity.DEFAULT_POSITION
                        // A new FileSpec is built from the path alone. Fragment.startActivity
                        // throws if the fragment is no longer attached to an activity.
                        val intent2 = PagePickActivity.createIntent(fragment.context, FileSpec(p.path), PDFSummarizeActivity::class.java)
                        fragment.startActivity(intent2)
                    } else {
                        val context1 = fragment.requireActivity()
                        FieldMath.openPurchaseScreen(context1)
                    }
                } else {
                    val defaultValue1 = PDFSummarizeActivity.DEFAULT_POSITION
                    val intent2 = PagePickActivity.createIntent(fragment.context, FileSpec(p.path), PDFSummarizeActivity::class.java)
                    fragment.startActivity(intent2)
                }
            }
            1 -> {
                val p = payload as FileSpec
                val context0 = fragment.context
                // A detached fragment has no context, so the pick is silently dropped; the same
                // guard appears in modes 2, 3, 4, 6 and 8.
                if (context0 != null) {
                    val intent2 = Intent(fragment.context, ManagePageActivity::class.java)
                    // The picked FileSpec travels as an intent extra, so the receiving activity
                    // reads it back under the same key.
                    intent2.putExtra("args_file_spec", p)
                    context0.startActivity(intent2)
                }
            }
            2 -> {
                val p = payload as FileSpec
                val context0 = fragment.context
                if (context0 != null) {
                    // The target class is handed to PagePickActivity.createIntent rather than
                    // started directly, as in split mode 8 and summarize mode 0.
                    val intent2 = PagePickActivity.createIntent(fragment.context, p, ExtractPageActivity::class.java)
                    context0.startActivity(intent2)
                }
            }
            3 -> {
                val p = payload as FileSpec
                val context0 = fragment.context
                if (context0 != null) {
                    val intent2 = Intent(fragment.context, AddWatermarkActivity::class.java)
                    intent2.putExtra("args_file_spec", p)
                    context0.startActivity(intent2)
                }
            }
            4 -> {
                val p = payload as FileSpec
                val context0 = fragment.context
                if (context0 != null) {
                    val intent2 = Intent(fragment.context, AddPageNumberActivity::class.java)
                    intent2.putExtra("args_file_spec", p)
                    context0.startActivity(intent2)
                }
            }
            5 -> {
                val p = payload as FileSpec
                val pParam = p.path
                // The flag chooses between the configurable document viewer and the older
                // PDFViewerActivity.
                if (App.isNewPdfKitEnabled()) {
                    if (!TextUtils.isEmpty(pParam)) {
                        val context1 = fragment.requireContext()
                        // Both branches load the same JSON configuration. They turn off link and
                        // form-field highlighting, enable font subsetting on save, clear the
                        // annotation author and end in signature view mode.
                        val configuration = CPDFConfigurationUtils.normalConfig(context1, "tools_default_configuration.json")
                        val modeConfig0 = configuration.modeConfig
                        modeConfig0.initialViewMode = CPreviewMode.Annotation
                        val readerViewConfig0 = configuration.readerViewConfig
                        readerViewConfig0.linkHighlight = false
                        readerViewConfig0.formFieldHighlight = false
                        configuration.globalConfig.fileSaveExtraFontSubset = true
                        val annotationsConfig0 = configuration.annotationsConfig
                        annotationsConfig0.annotationAuthor = null
                        // Open directly in signature mode
                        modeConfig0.initialViewMode = CPreviewMode.Signature
                        CPDFDocumentActivity.startActivity(fragment.requireContext(), pParam, null, configuration)
                    } else {
                        val context1 = fragment.requireContext()
                        val configuration = CPDFConfigurationUtils.normalConfig(context1, "tools_default_configuration.json")
                        val modeConfig0 = configuration.modeConfig
                        modeConfig0.initialViewMode = CPreviewMode.Annotation
                        val readerViewConfig0 = configuration.readerViewConfig
                        readerViewConfig0.linkHighlight = false
                        readerViewConfig0.formFieldHighlight = false
                        configuration.globalConfig.fileSaveExtraFontSubset = true
                        val annotationsConfig0 = configuration.annotationsConfig
                        annotationsConfig0.annotationAuthor = null
                        modeConfig0.initialViewMode = CPreviewMode.Signature
                        CPDFDocumentActivity.startActivity(
                            fragment.requireContext(),
                            null as Uri?,
                            null as String?,
                            configuration
                        )
                    }
                } else {
                    // Exceptions from building or starting the intent are printed and swallowed,
                    // so a failed launch leaves the user on the current screen.
                    try {
                        val intent1 = Intent(fragment.requireContext(), PDFViewerActivity::class.java)
                        intent1.addFlags(2)
                        intent1.addFlags(1)
                        val uri1 = null
                        // The viewer gets no data URI and finds the file only through the filePath
                        // extra.
                        intent1.setData(uri1)
                        intent1.putExtra("filePath", pParam)
                        fragment.startActivity(intent1)
                    } catch (ignoredEx: Exception) {
                        ignoredEx.printStackTrace()
                    }
                }
            }
            6 -> {
                // The cast checks only that the payload is an ArrayList, so its elements go into
                // the intent unchecked.
                val files0 = payload as ArrayList<*>
                val context0 = fragment.context
                if (context0 != null) {
                    val intent2 = Intent(fragment.context, MergePdfActivity::class.java)
                    intent2.putExtra("args_file_specs", files0)
                    context0.startActivity(intent2)
                }
            }
            7 -> {
                val p = payload as FileSpec
                val pPath = p.path
                val file = File(pPath)
                val uri = p.getUri(fragment.context)
                // The URI is built and read access granted before the file check, so this step
                // runs even when the path is not a regular file.
                AiFeatureHelper.grantReadPermission(fragment.context, uri)
                // File.isFile is false for directories and for paths that do not exist, so the
                // language sheet appears only for an existing file.
                if (file.isFile) {
                    val sheet = SetLanguageBottomSheet().apply {
                        // The chosen language is delivered to a CallbackDispatcher that holds the
                        // fragment and the file.
                        listenerX = CallbackDispatcher(fragment, file, 18)
                    }
                    // Shown through childFragmentManager, so the sheet belongs to this fragment
                    // rather than its activity.
                    sheet.show(fragment.childFragmentManager, "aiFeatureFragment")
                }
            }
            8 -> {
                val p = payload as FileSpec
                val context0 = fragment.context
                if (context0 != null) {
                    val intent2 = PagePickActivity.createIntent(fragment.context, p, SplitPdfActivity::class.java)
                    context0.startActivity(intent2)
                }
            }
            else -> {
                val p = payload as FileSpec
                val pathParam = p.path
                // This branch handles every unmatched mode, including mode 9 from the compress
                // tool.
                App.logEvent("compress_pdf")
                val context = fragment.requireContext()
                val task = ProgressTask(pathParam, fragment, context, null)

                // The task is stored on the fragment before it starts, so the fragment can reach
                // it while it runs.
                fragment.loader = task
                task.execute()
            }
        }
    }
}
