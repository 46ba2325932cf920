/*
 * Builds the tools screen, where each tool row first passes through clickListener's gate: the host
 * must hold storage permission, and the action then runs in an ad-break callback. Most tools then
 * pick a PDF and open the matching activity with the picked file. Summarize and translate also
 * require the premium preference and open the purchase screen otherwise. Translation runs here:
 * translatePDF uploads the file, downloadFile saves the returned URL into Downloads, and both
 * report through mApiObserver. They set mApiResult or mApiError before posting a state, so the
 * observer can dismiss the progress dialog and then open the result or show a toast.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.print.PrintManager
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingFragment
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.Prefs
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils
import com.briteto.pdfreader.pdfviewer.ads.InterAds
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudIntroActivity
import com.briteto.pdfreader.pdfviewer.convert.ConvertActivity
import filebrowser.DocumentFormats
import filebrowser.FileSpec
import com.briteto.pdfreader.pdfviewer.databinding.FragmentToolsBinding
import app.print.PdfPrintAdapter
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ExtractPageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ManagePageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.PagePickActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ProcessDoneActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.SplitPdfActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSummarizeActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFViewEditorActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import com.briteto.pdfreader.pdfviewer.v4.apis.ServerResponseListener
import com.briteto.pdfreader.pdfviewer.v4.apis.V4Retrofit
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4LanguageBottomSheetFragment
import com.briteto.pdfreader.pdfviewer.v4.utils.AppUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import com.gun0912.tedpermission.rx3.TedPermission
import picker.DocumentPickHandle

import java.io.File

class ToolsFragment : BaseBindingFragment<FragmentToolsBinding, ItemViewModel>() {

    /**
     * Translation state, shared by the request callbacks and the observer. It starts at 0, which
     * no observer branch handles, so the first delivery does nothing.
     */
    private val mApiObserver = MutableLiveData(0)
    /**
     * Path of the saved translation. It is set before state 2 is posted and cleared by goToResult,
     * so each result is opened at most once.
     */
    private var mApiResult = ""
    /**
     * Message the observer toasts on state 3 and then resets to empty.
     */
    private var mApiError = ""
    /**
     * Progress dialog of the current translation. downloadFile dismisses it when the download
     * ends, and the observer also dismisses it if it is still showing.
     */
    private var mProcessDialog: Dialog? = null
    /**
     * Set when the user minimizes the progress dialog. On success the observer then shows a
     * success dialog instead of jumping straight to the result, and resets this flag.
     */
    private var isMinimizing = false
    /**
     * Created in onCreate, so it exists before any click handler built in initView calls
     * pickDocument.
     */
    private lateinit var documentPickHandle: DocumentPickHandle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        documentPickHandle = DocumentPickHandle(this)
    }

    override fun getViewModel(): Class<ItemViewModel> {
        return ItemViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tools
    }

    override fun initData() {
    }

    override fun initView(view: View?, savedInstanceStateBundle: Bundle?) {
        // The observer uses the fragment as lifecycle owner, so LiveData delivers states only
        // while the fragment is at least started.
        initApiObserver()

        ViewUtils.singleClick(binding.layoutSummarizePdf, clickListener {
            App.trackingEvent("click_summarize_pdf")
            val prefs = Prefs(App.getMyApp())
            // Only a premium value of 1 unlocks the tool. Any other value opens the purchase
            // screen without picking a file.
            if (prefs.premium == 1) {
                documentPickHandle.pickDocument(requireContext(), DocumentFormats.pdf) { picked -> val filePickedInfo = picked as FileSpec
                    // The pick result arrives later, when the fragment may be detached; the null
                    // check skips the launch in that case.
                    if (context != null) {
                        context?.startActivity(PagePickActivity.createIntent(context, filePickedInfo, PDFSummarizeActivity::class.java))
                    }
                }
            } else {
                startActivity(Intent(requireContext(), V4PurchaseActivity::class.java))
            }
        })

        ViewUtils.singleClick(binding.layoutTranslatePdf, clickListener {
            App.trackingEvent("click_translate_pdf")
            val prefs = Prefs(App.getMyApp())
            if (prefs.premium == 1) {
                documentPickHandle.pickDocument(requireContext(), DocumentFormats.pdf) { picked -> val filePickedInfo = picked as FileSpec
                    // Only one translation may run at a time. State 1 stays set while a request
                    // runs, even after its dialog is minimized, so a second pick is refused. After
                    // success (2) or failure (3) a new one is allowed.
                    if (mApiObserver.value == 1) {
                        Toast.makeText(App.getMyApp(), getString(R.string.please_wait_until_current_process_completes), Toast.LENGTH_SHORT).show()
                    } else {
                        val bottomSheet = V4LanguageBottomSheetFragment.newInstanceOverrideTheme()
                        // The language sheet's callback starts the translation with the chosen
                        // language code and the picked file's path.
                        bottomSheet.callback = { langCode -> translatePDF(langCode, filePickedInfo.path) }
                        bottomSheet.show(childFragmentManager, bottomSheet.tag)
                    }
                }
            } else {
                startActivity(Intent(requireContext(), V4PurchaseActivity::class.java))
            }
        })
        ViewUtils.singleClick(binding.layoutMergePdf, clickListener {
            App.trackingEvent("click_merge_pdf")
            // Multi-pick returns a list, which is handed whole to the merge screen under
            // "args_file_specs".
            documentPickHandle.pickDocuments(requireContext(), DocumentFormats.pdf) { picked -> val filePickedInfoList = picked as ArrayList<*>
                if (context != null) {
                    context?.startActivity(Intent(context, MergePdfActivity::class.java).putExtra("args_file_specs", filePickedInfoList))
                }
            }
        })
        ViewUtils.singleClick(binding.layoutSplitPdf, clickListener {
            App.trackingEvent("click_split_pdf")
            documentPickHandle.pickDocument(requireContext(), DocumentFormats.pdf) { picked -> val filePickedInfo = picked as FileSpec
                if (context != null) {
                    context?.startActivity(PagePickActivity.createIntent(context, filePickedInfo, SplitPdfActivity::class.java))
                }
            }
        })
        ViewUtils.singleClick(binding.layoutManagePage, clickListener {
            App.trackingEvent("click_manage_page_pdf")
            documentPickHandle.pickDocument(requireContext(), DocumentFormats.pdf) { picked -> val filePickedInfo = picked as FileSpec
                if (context != null) {
                    context?.startActivity(Intent(context, ManagePageActivity::class.java).putExtra("args_file_spec", filePickedInfo))
                }
            }
        })
        ViewUtils.singleClick(binding.layoutExtractPage, clickListener {
            App.trackingEvent("click_extract_page_pdf")
            documentPickHandle.pickDocument(requireContext(), DocumentFormats.pdf) { picked -> val filePickedInfo = picked as FileSpec
                if (context != null) {
                    context?.startActivity(PagePickActivity.createIntent(context, filePickedInfo, ExtractPageActivity::class.java))
                }
            }
        })
        ViewUtils.singleClick(binding.layoutAddWatermark, clickListener {
            App.trackingEvent("click_add_watermark_pdf")
            documentPickHandle.pickDocument(requireContext(), DocumentFormats.pdf) { picked -> val filePickedInfo = picked as FileSpec
                if (context != null) {
                    context?.startActivity(Intent(context, AddWatermarkActivity::class.java).putExtra("args_file_spec", filePickedInfo))
                }
            }
        })
        ViewUtils.singleClick(binding.layoutAddPageNumber, clickListener {
            App.trackingEvent("click_add_number_pdf")
            documentPickHandle.pickDocument(requireContext(), DocumentFormats.pdf) { picked -> val filePickedInfo = picked as FileSpec
                if (context != null) {
                    context?.startActivity(Intent(context, AddPageNumberActivity::class.java).putExtra("args_file_spec", filePickedInfo))
                }
            }
        })
        ViewUtils.singleClick(binding.layoutSignPdf, clickListener {
            App.trackingEvent("click_sign_pdf")
            documentPickHandle.pickDocument(context, DocumentFormats.pdf) { picked -> val filePickedInfo = picked as FileSpec
                val intent = Intent(requireContext(), PDFViewEditorActivity::class.java)
                // Read and write grants on the picked URI let the editor open the file. Sign, lock
                // and unlock all use PDFViewEditorActivity and differ only in the "sign_file" or
                // "lock_file" extra.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.data = filePickedInfo.getUri(requireContext())
                intent.putExtra("filePath", filePickedInfo.path)
                intent.putExtra("sign_file", true)
                startActivity(intent)
            }
        })
        ViewUtils.singleClick(binding.layoutPrintPdf, clickListener {
            App.trackingEvent("click_print_pdf")
            documentPickHandle.pickDocument(context, DocumentFormats.pdf) { picked -> val filePickedInfo = picked as FileSpec
                // Any failure while building the adapter or starting the print job ends in a
                // generic toast instead of a crash.
                try {
                    // The job is named after the file. Null attributes leave page and printer
                    // settings to the system print dialog.
                    val adapter = PdfPrintAdapter(requireContext(), filePickedInfo.getUri(requireContext()))
                    (requireContext().getSystemService(Context.PRINT_SERVICE) as PrintManager).print(filePickedInfo.name, adapter, null)
                } catch (tr: Throwable) {
                    Toast.makeText(App.getMyApp(), R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show()
                }
            }
        })
        ViewUtils.singleClick(binding.layoutImageToPdf, clickListener {
            App.trackingEvent("click_image_to_pdf2")
            // Android 13 and newer ask for READ_MEDIA_IMAGES, older versions ask for legacy
            // external read and write. Image-to-PDF opens only when the permission is granted; a
            // denial or an error is silently ignored.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                TedPermission.create().setPermissions(Manifest.permission.READ_MEDIA_IMAGES).request()
                        .subscribe({ permissionResult ->
                            if (permissionResult.isGranted) {
                                StartMergeActivity("FileSearch")
                            }
                        }) { }
            } else {
                TedPermission.create().setPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).request()
                        .subscribe({ permissionResult ->
                            if (permissionResult.isGranted) {
                                StartMergeActivity("FileSearch")
                            }
                        }) {}
            }
        })
        ViewUtils.singleClick(binding.layoutDocxToPdf, clickListener {
            App.trackingEvent("doc2pdf")
            // The three converter tools share ConvertActivity and differ only in the
            // "convert_type" extra.
            val intent = Intent(requireActivity(), ConvertActivity::class.java)
            intent.putExtra("convert_type", "docx_to_pdf")
            startActivity(intent)
        })
        ViewUtils.singleClick(binding.layoutPptToPdf, clickListener {
            App.trackingEvent("ppt2pdf")
            val intent = Intent(requireActivity(), ConvertActivity::class.java)
            intent.putExtra("convert_type", "ppt_to_pdf")
            startActivity(intent)
        })
        ViewUtils.singleClick(binding.layoutXlsxToPdf, clickListener {
            App.trackingEvent("excel2pdf")
            val intent = Intent(requireActivity(), ConvertActivity::class.java)
            intent.putExtra("convert_type", "excel_to_pdf")
            startActivity(intent)
        })
        ViewUtils.singleClick(binding.layoutLockPdf, clickListener {
            App.trackingEvent("click_lock_pdf")
            documentPickHandle.pickDocument(context, DocumentFormats.pdf) { picked -> val filePickedInfo = picked as FileSpec
                val intent = Intent(requireContext(), PDFViewEditorActivity::class.java)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.data = filePickedInfo.getUri(requireContext())
                intent.putExtra("filePath", filePickedInfo.path)
                intent.putExtra("lock_file", "lock")
                startActivity(intent)
            }
        })
        ViewUtils.singleClick(binding.layoutUnlockPdf, clickListener {
            App.trackingEvent("click_unlock_pdf")
            documentPickHandle.pickDocument(context, DocumentFormats.pdf) { picked -> val filePickedInfo = picked as FileSpec
                val intent = Intent(requireContext(), PDFViewEditorActivity::class.java)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.data = filePickedInfo.getUri(requireContext())
                intent.putExtra("filePath", filePickedInfo.path)
                intent.putExtra("lock_file", "unlock")
                startActivity(intent)
            }
        })
        ViewUtils.singleClick(binding.layoutCloud, clickListener {
            App.trackingEvent("click_tool_cloud")
            startActivity(Intent(requireContext(), CloudIntroActivity::class.java))
        })
    }

    override fun updateData() {
    }


    private fun translatePDF(langCode: String, filePath: String) {
        // The dialog is shown before the upload starts. Its minimize button hides it but posts 1
        // again, so the job counts as running and new translations stay blocked.
        mProcessDialog = AppUtils.showProcessDialog(requireActivity(), true)
        mProcessDialog!!.findViewById<View>(R.id.minimize).setOnClickListener {
            isMinimizing = true
            mProcessDialog?.dismiss()
            mApiObserver.value = 1
        }
        // Posted before the request, so a second pick made while uploading is refused.
        mApiObserver.value = 1
        val file = File(filePath)
        V4Retrofit.translate(requireContext(), file, langCode, object : ServerResponseListener<String, String> {
            override fun onResponse(pdfUrl: String) {
                // The same dialog is passed on, so it stays up until the download finishes.
                downloadFile(mProcessDialog!!, pdfUrl)
            }

            override fun onError(error: String) {
                // The error state is posted on the UI thread, because LiveData's setValue must run
                // on the main thread. If the activity is already gone, the error is dropped.
                activity?.runOnUiThread {
                    mApiError = error
                    mApiObserver.value = 3
                }
            }
        })
    }

    private fun downloadFile(dialog: Dialog, url: String?) {
        // A null URL returns without posting any state.
        if (url == null) return
        // The file goes to the public Downloads folder, named TRANSLATED_PDF_ plus the current
        // time in milliseconds, so repeated translations never share a name.
        val preferredFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                String.format("TRANSLATED_PDF_%s.pdf", System.currentTimeMillis()))
        FileUtils.downloadFile(requireContext(), url, preferredFile.path) { isSuccess ->
            if (isSuccess) {
                // The path is stored before posting 2 so that goToResult finds it when the
                // observer runs.
                mApiResult = preferredFile.path
                mApiObserver.value = 2
            } else {
                mApiError = getString(R.string.save_to_download_failed)
                mApiObserver.value = 3
            }
            // The dialog is closed after either outcome; the observer's isShowing check keeps it
            // from being dismissed twice.
            dialog.dismiss()
        }
    }

    // States: 1 = translation running, 2 = result saved, 3 = failed
    private fun initApiObserver() {
        mApiObserver.observe(this) { value ->
            if (isRemoving || isDetached) return@observe
            if (value == 2) {
                mProcessDialog?.let { if (it.isShowing) it.dismiss() }
                // If the dialog was not minimized, the result opens directly. After minimizing, a
                // success dialog appears first and the flag is cleared for the next job.
                if (!isMinimizing) {
                    goToResult()
                } else {
                    isMinimizing = false
                    showDialogSuccess()
                }
            } else if (value == 1) {
                if (isMinimizing) {
                }
            } else if (value == 3) {
                // On failure, any visible dialog is closed and the stored message is toasted.
                // Clearing the message afterwards keeps a stale error from showing next time.
                mProcessDialog?.let { if (it.isShowing) it.dismiss() }
                Toast.makeText(App.getMyApp(), mApiError, Toast.LENGTH_SHORT).show()
                mApiError = ""
            }
        }
    }

    private fun showDialogSuccess() {
        // The Done button closes this dialog and opens the result through goToResult.
        val dialog = Dialog(requireActivity())
        dialog.setContentView(R.layout.dialog_success_done)
        dialog.findViewById<TextView>(R.id.done).setOnClickListener {
            dialog.dismiss()
            goToResult()
        }
        dialog.show()
    }

    private fun goToResult() {
        // An empty path means there is nothing to open, or the result was already opened. The path
        // is cleared before starting the activity so the same result cannot open twice.
        if (!mApiResult.isEmpty()) {
            val intent = ProcessDoneActivity.createIntent(context, 7, FileSpec(mApiResult))
            mApiResult = ""
            startActivity(intent)
        }
    }

    /**
     * Wraps a tool action. It runs only when the host is the v3 MainActivity with storage
     * permission, and only inside the ad-break callback while the fragment still has an activity.
     * Without permission, the host's permission request layout is shown and the action is dropped.
     * With any other host, the click does nothing.
     */
    private fun clickListener(runnable: Runnable): View.OnClickListener {
        return View.OnClickListener {
            if (activity is com.briteto.pdfreader.pdfviewer.v3.MainActivity) {
                val mainActivity = activity as com.briteto.pdfreader.pdfviewer.v3.MainActivity
                if (mainActivity.hasStoragePermission()) {
                    InterAds.showAdsBreak(mainActivity as Activity) {
                        if (activity == null) return@showAdsBreak
                        runnable.run()
                    }
                } else {
                    mainActivity.binding.layoutPermissionRequest.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Opens image-to-PDF only while the fragment is added, since the permission result can arrive
     * after it is gone. The argument is forwarded as the "ActivityAction" extra.
     */
    fun StartMergeActivity(ActionToPerform: String?) {
        if (isAdded) {
            App.trackingEvent("image_2_pdf")
            val mergeImagesIntent = Intent(requireActivity(), ImageToPDFActivity::class.java)
            mergeImagesIntent.putExtra("ActivityAction", ActionToPerform)
            startActivity(mergeImagesIntent)
        }
    }
}
