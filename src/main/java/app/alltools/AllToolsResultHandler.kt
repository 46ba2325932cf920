/*
 * Receives the outcome of a document pick and routes it, by the action code fixed at construction,
 * to the next step: page tools, merge, printing, signing, AI features or compression. Every branch
 * except 9 casts value to a single FileSpec, so the code must match how the picker was called; 9
 * expects the list that pickDocuments delivers. Codes come from AllToolsClickHandler, and branch 5
 * calls back into it with code 13 to show the assistant sheet once activity.filePath is stored.
 * Any code without its own branch, such as 13, starts the compression task.
 */
package app.alltools

import app.feature.AiFeatureHelper
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.print.PrintManager
import android.text.TextUtils
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import app.actions.ProgressTask
import app.assistant.AiAssistantBottomSheet
import app.callbacks.DispatchCallback
import app.photoeditor.DialogDismissListener
import com.bririzo.tools.ai.adapter.ActionClickListener
import com.bririzo.tools.ai.dialog.SetLanguageBottomSheet
import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.pdf.config.CPDFConfiguration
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
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import filebrowser.FileSpec
import app.util.FieldMath
import java.io.File
import java.util.ArrayList
import mu.bruno.lib.R
import documentpicker.DocumentPickCallback
import app.print.PdfPrintAdapter
import ui.binding.AiAssistantDialogBinding

/**
 * Keeps no state between calls, so each accept is handled independently using only the activity
 * and the fixed code.
 */
class AllToolsResultHandler(
    @JvmField val activity: AllToolsActivity,
    @JvmField val action: Int
) : DocumentPickCallback {

    override fun accept(value: Any?) {
        when (action) {
            0 -> {
                // value must be a non-null FileSpec here; anything else fails the cast before any
                // screen opens.
                val fileSpec = value as FileSpec
                val filePath = fileSpec.path
                if (!App.isNewPdfKitEnabled()) {
                    try {
                        // Without the new PDF kit, the path travels only as the filePath extra
                        // with no data URI. Any exception from starting the viewer is printed and
                        // swallowed, so the user sees no response.
                        val intent = Intent(activity, PDFViewerActivity::class.java)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.data = null
                        intent.putExtra("filePath", filePath)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Both branches build the same configuration and differ only in passing a path
                    // or a null Uri. The mode is assigned twice, and the later value, Signature,
                    // is the one the viewer receives.
                    var ceb: CPDFConfiguration
                    // TextUtils.isEmpty is true for both null and an empty path, and either case
                    // takes the null-Uri branch.
                    if (!TextUtils.isEmpty(filePath)) {
                        ceb = CPDFConfigurationUtils.normalConfig(
                            activity,
                            "tools_default_configuration.json"
                        )
                        ceb.modeConfig.initialViewMode = CPreviewMode.Annotation
                        ceb.readerViewConfig.linkHighlight = false
                        ceb.readerViewConfig.formFieldHighlight = false
                        ceb.globalConfig.fileSaveExtraFontSubset = true
                        ceb.annotationsConfig.annotationAuthor = null
                        ceb.modeConfig.initialViewMode = CPreviewMode.Signature
                        CPDFDocumentActivity.startActivity(activity, filePath, null, ceb)
                    } else {
                        ceb = CPDFConfigurationUtils.normalConfig(
                            activity,
                            "tools_default_configuration.json"
                        )
                        ceb.modeConfig.initialViewMode = CPreviewMode.Annotation
                        ceb.readerViewConfig.linkHighlight = false
                        ceb.readerViewConfig.formFieldHighlight = false
                        ceb.globalConfig.fileSaveExtraFontSubset = true
                        ceb.annotationsConfig.annotationAuthor = null
                        ceb.modeConfig.initialViewMode = CPreviewMode.Signature
                        CPDFDocumentActivity.startActivity(activity, null as Uri?, null, ceb)
                    }
                }
            }

            1 -> {
                val fileSpec = value as FileSpec
                val filePath = fileSpec.path
                val file = File(filePath)
                // AiFeatureHelper is notified before the isFile check, so it runs even when the
                // path is not a regular file.
                AiFeatureHelper.onDocumentPicked(activity, fileSpec.getUri(activity.applicationContext))
                if (file.isFile) {
                    val aiFeatureFragment = SetLanguageBottomSheet()
                    // DispatchCallback with code 29 becomes the sheet's listenerX, carrying the
                    // picked file so the language choice can be tied back to it.
                    val requestCode = DispatchCallback(activity, file, 29)
                    aiFeatureFragment.listenerX = requestCode
                    aiFeatureFragment.show(activity.supportFragmentManager, "aiFeatureFragment")
                }
            }

            2 -> {
                val fileSpec = value as FileSpec
                val intent = Intent(activity, AddPageNumberActivity::class.java)
                    .putExtra("args_file_spec", fileSpec)
                activity.startActivity(intent)
            }

            3 -> {
                val fileSpec = value as FileSpec
                // Unlock (3) and lock (7) are handled identically here, passing only the path to
                // activity.openDocument.
                activity.openDocument(fileSpec.path)
            }

            4 -> {
                val fileSpec = value as FileSpec
                activity.startActivity(
                    PagePickActivity.createIntent(activity, fileSpec, ExtractPageActivity::class.java)
                )
            }

            5 -> {
                val fileSpec = value as FileSpec
                val filePath = fileSpec.path
                val file = File(filePath)
                fileSpec.getUri(activity.applicationContext)
                if (file.isFile) {
                    // The path is stored before any gate, so it stays set even when the user is
                    // sent to purchase; AllToolsClickHandler code 13 reads it from here.
                    activity.filePath = filePath
                    // With the premium gate on, a stored Premium value of 1 shows the assistant
                    // sheet directly, and any other value opens the purchase screen at a position.
                    if (App.isPremiumFeatureEnabled()) {
                        val pref = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE)
                        val editor = pref.edit()
                        val iAPStatus = pref.getInt("Premium", 0)
                        if (iAPStatus == 1) {
                            if (!activity.filePath.isNullOrBlank()) {
                                val bottomSheetFragment = AiAssistantBottomSheet().apply {
                                    this.filePath = this@AllToolsResultHandler.activity.filePath
                                }
                                bottomSheetFragment.show(activity.supportFragmentManager, bottomSheetFragment.tag)
                            }
                        } else {
                            FieldMath.openPurchaseScreenAtPos(activity)
                        }
                    } else {
                        // Built once for two uses: premium users run it right away, while free
                        // users reach it through the dialog's try button, which opens the sheet
                        // with the same stored path.
                        val a1reqCode = AllToolsClickHandler(activity,13)
                        // Nothing is shown once the activity is finishing or destroyed, because it
                        // can no longer host a dialog or fragment.
                        if (!activity.isDestroyed && !activity.isFinishing) {
                            val pref = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE)
                            val editor = pref.edit()
                            val iAPStatus = pref.getInt("Premium", 0)
                            if (iAPStatus == 1) {
                                // processFileSignature runs before the sheet is requested, in the
                                // same call.
                                activity.processFileSignature()
                                a1reqCode.run()
                            } else {
                                val prefs = activity.getSharedPreferences("v4_ai_remains", Context.MODE_PRIVATE)
                                // A missing key counts as 1 remaining upload, so a first-time free
                                // user sees the offer dialog; a stored 0 or below opens the
                                // purchase screen.
                                var setUsageLimitsPutFile = prefs.getInt( "key_put_file_remains",1)

                                // No free AI file uploads left
                                if (setUsageLimitsPutFile <= 0) {
                                    FieldMath.openPurchaseScreen(activity)
                                } else {
                                    // A plain Dialog with a transparent window background,
                                    // stretched to full width with wrap-content height, so only
                                    // the inflated layout's own background shows.
                                    val mBottomSheetDialog = Dialog(activity)
                                    val binding =
                                        AiAssistantDialogBinding.inflate(activity.layoutInflater)
                                    mBottomSheetDialog.setContentView(binding.root)

                                    val window: Window? = mBottomSheetDialog.window
                                    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    mBottomSheetDialog.window!!.setLayout(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    val tryAssistantLayout = binding.tryAssistantLayout
                                    val upgradeLayout = binding.upgradeLayout
                                    val buttonLater = binding.cancelButton

                                    // Try passes code 12, the dialog and a1reqCode to
                                    // ActionClickListener; upgrade uses UpgradePromptClickListener
                                    // with code 0; later uses DialogDismissListener with code 8.
                                    // All three receive the same dialog instance.
                                    tryAssistantLayout.setOnClickListener(
                                        ActionClickListener(
                                            12, mBottomSheetDialog, activity,
                                            a1reqCode
                                        )
                                    )
                                    upgradeLayout.setOnClickListener(
                                        UpgradePromptClickListener(
                                            mBottomSheetDialog,
                                            activity,
                                            0
                                        )
                                    )
                                    buttonLater.setOnClickListener(
                                        DialogDismissListener(
                                            mBottomSheetDialog,
                                            8
                                        )
                                    )
                                    mBottomSheetDialog.show()
                                }
                            }
                        }
                    }
                }
            }

            6 -> {
                val fileSpec = value as FileSpec
                val intent = Intent(activity, ManagePageActivity::class.java)
                    .putExtra("args_file_spec", fileSpec)
                activity.startActivity(intent)
            }

            7 -> {
                val fileSpec = value as FileSpec
                activity.openDocument(fileSpec.path)
            }

            8 -> {
                val fileSpec = value as FileSpec
                val intent = Intent(activity, AddWatermarkActivity::class.java)
                    .putExtra("args_file_spec", fileSpec)
                activity.startActivity(intent)
            }

            9 -> {
                // The cast allows null, and list elements are not checked here; whatever arrives
                // is forwarded as args_file_specs.
                val fileSpecs = value as ArrayList<*>?
                val intent = Intent(activity, MergePdfActivity::class.java)
                    .putExtra("args_file_specs", fileSpecs)
                activity.startActivity(intent)
            }

            10 -> {
                val fileSpec = value as FileSpec
                try {
                    // Any Throwable while starting the print job, including one from getUri, ends
                    // in a generic toast built from App.instance rather than the activity.
                    val manager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    // The file name becomes the print job name shown by the system print service.
                    val jobName = fileSpec.name
                    val printAdapter = PdfPrintAdapter(activity, fileSpec.getUri(activity))
                    manager.print(jobName, printAdapter, null)
                } catch (thr: Throwable) {
                    Toast.makeText(App.instance, com.briteto.pdfreader.pdfviewer.R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show()
                }
            }

            11 -> {
                val fileSpec = value as FileSpec
                activity.startActivity(
                    PagePickActivity.createIntent(activity, fileSpec, SplitPdfActivity::class.java)
                )
            }

            12 -> {
                val fileSpec = value as FileSpec
                val filePath = fileSpec.path
                activity.startActivity(
                    PagePickActivity.createIntent(activity, FileSpec(filePath), PDFSummarizeActivity::class.java)
                )
            }

            else -> {
                val fileSpec = value as FileSpec
                val filePath = fileSpec.path
                // Every code without its own branch ends here, including result 13 used by the
                // compress tool.
                App.logEvent("compress_pdf")
                val task = ProgressTask(activity, filePath, null)
                // The task is stored in activity.disposable before execute starts it, so the
                // activity holds a reference while it runs.
                activity.disposable = task
                task.execute()
            }
        }
    }
}
