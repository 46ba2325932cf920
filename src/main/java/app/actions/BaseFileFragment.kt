/*
 * Base fragment for a file-management screen: it inflates a data-binding layout, fetches
 * ViewModels scoped to the host activity, and then hands control to subclass hooks. It also routes
 * files to the PDF viewer, the office viewer, an ebook helper or a document helper, sometimes
 * showing an interstitial first. It builds the per-file bottom sheet of actions and starts PDF
 * compression through a ProgressTask. The progress dialog, bottom sheet and task are kept in
 * fields so that onDestroy can dismiss or cancel them.
 */
package app.actions

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ads.InterstitialManager
import app.callbacks.DispatchCallback
import app.pdf.editor.ViewActionClickListener
import app.pdf.model.DocumentRecord
import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.R
import com.evtavo.office.AppActivity2
import androidx.core.content.ContextCompat
import documents.DocumentUtils
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import com.google.android.material.bottomsheet.BottomSheetDialog
import viewmodels.SharedViewModel

/**
 * Subclasses supply the layout, the ViewModel class and two setup hooks; B is the binding
 * generated for layoutId and T is resolved from the activity's ViewModelProvider.
 */
abstract class BaseFileFragment<B : ViewDataBinding, T : ViewModel> : Fragment() {

    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: B
    /**
     * Assigned in onViewCreated, before loadData and setupViews run, so both hooks can use it.
     */
    lateinit var viewModel: T
    lateinit var sharedViewModel: SharedViewModel
    /**
     * Set by ProgressTask.showProgress and dismissed by the task when it finishes, or by
     * onDestroy.
     */
    var progressDialog: Dialog? = null
    /**
     * Holds the sheet from showFileOptions so that onDestroy can dismiss it if it is still
     * showing.
     */
    var bottomSheet: BottomSheetDialog? = null
    /**
     * The running compression, if any; onDestroy flags it as cancelled and drops the reference.
     */
    var task: ProgressTask? = null

    abstract val layoutId: Int
    abstract fun setupViews()
    abstract fun loadData()
    abstract fun getViewModelClass(): Class<T>

    /**
     * Final, so every subclass must inflate through layoutId; attachToRoot is false because the
     * fragment manager attaches the returned root itself.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both providers are scoped to requireActivity(), so fragments in the same activity get
        // the same T and SharedViewModel instances.
        viewModel = ViewModelProvider(requireActivity())[getViewModelClass()]
        sharedViewModel = ViewModelProvider(requireActivity())[SharedViewModel::class.java]
        // loadData runs before setupViews, so views are wired after the data-loading hook has been
        // called.
        loadData()
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            progressDialog?.dismiss()
            bottomSheet?.dismiss()
            // Only a flag is set here; the task sees it when it next checks, so it may still call
            // back once after this.
            task?.let{
                it.cancelled = true
                task = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts an asynchronous compression; the result arrives in ProgressTask.onFinished, which
     * opens the done screen on success and shows a toast on failure.
     */
    fun compressPdf(inputPath: String) {
        App.logEvent("compress_pdf")

        // Falls back to the application instance when the fragment is detached, so the task still
        // has a context to run with.
        val ctx = activity ?: App.instance
        task = ProgressTask(this, ctx, inputPath, null)
        task?.execute()
    }


    /**
     * Does nothing when the fragment is not added. Otherwise it either opens the viewer at once or
     * shows an interstitial, depending on the stored "off_inter" string and
     * App.isHomeInterEnabled().
     */
    fun openPdf(uri: Uri?, pdfPath: String?) {
        if (!isAdded) return

        App.logEvent("open_pdf")

        val offInter = com.bumptech.glide.c_2.v(requireContext(), "off_inter")

        // Empty value: open directly if the home interstitial flag is on, otherwise show an ad
        // with callback code 2; "yes": always open directly; any other value: the same as empty,
        // but with callback code 1.
        if (TextUtils.isEmpty(offInter)) {
            if (App.isHomeInterEnabled()) {
                launchPdfViewer(pdfPath, uri, null)
            } else {
                InterstitialManager.showInterstitial(requireActivity(), FragmentUriCallback(this, pdfPath, uri, 2))
            }
        } else if (offInter.equals("yes")) {
            launchPdfViewer(pdfPath, uri, null)
        } else if (App.isHomeInterEnabled()) {
            launchPdfViewer(pdfPath, uri, null)
        } else {
            InterstitialManager.showInterstitial(requireActivity(), FragmentUriCallback(this, pdfPath, uri, 1))
        }
    }

    /**
     * Same as openPdf but ignores "off_inter": the home flag alone decides between opening
     * directly and showing an interstitial first.
     */
    fun openPdfDirect(uri: Uri?, pdfPath: String?) {
        if (!isAdded) return

        App.logEvent("open_pdf")

        if (App.isHomeInterEnabled()) {
            if (!isAdded) return
            launchPdfViewer(pdfPath, uri, null)
        } else {
            InterstitialManager.showInterstitial(requireActivity(), FragmentUriCallback(this, uri, pdfPath))
        }
    }

    /**
     * Opens AppActivity2 with the absolute path in "filePath" without an ad; unlike
     * launchOfficeConverter, it leaves the current activity running.
     */
    fun openOffice(file: File) {
        if (!isAdded) return

        App.logEvent("open_office")

        com.bumptech.glide.c_2.v(requireContext(), "off_inter")
        val intent = Intent()
        intent.setClass(requireContext(), AppActivity2::class.java)
        intent.putExtra("filePath", file.absolutePath)
        startActivity(intent)
    }

    /**
     * The interstitial path passes DispatchCallback code 5, which covers the case where the home
     * flag is off.
     */
    fun openOfficeWithAd(file: File) {
        if (!isAdded) return

        App.logEvent("open_office")
        if (App.isHomeInterEnabled()) {
            launchOfficeConverter(file)
        } else {
            InterstitialManager.showInterstitial(requireActivity(), DispatchCallback(this, file, 5))
        }
    }

    /**
     * Passes the path twice, under "filePath" and "KEY_SELECTED_FILE_URI", plus the file name and
     * is_convert_file=true.
     */
    fun launchOfficeConverter(file: File) {
        if (!isAdded) return

        val intent = Intent(requireContext(), AppActivity2::class.java)
        intent.putExtra("filePath", file.absolutePath)
        // CLEAR_TOP with SINGLE_TOP reuses an existing AppActivity2 on the back stack instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("KEY_SELECTED_FILE_URI", file.absolutePath)
        intent.putExtra("KEY_SELECTED_FILE_NAME", file.name)
        intent.putExtra("is_convert_file", true)
        startActivity(intent)
        // Finishes the host activity, so back from AppActivity2 does not return to this screen.
        requireActivity().finish()
    }

    /**
     * Builds and shows a bottom sheet with the file's icon, modified date and size, plus click
     * handlers for email, share, rename, delete, copy, OCR, open and details.
     */
    fun showFileOptions(record: DocumentRecord) {

        val file = File(record.path)
        // Kotlin's extension is case-sensitive, so "PDF" or "Docx" matches no branch below.
        val ex = file.extension

        val dialogView = layoutInflater.inflate(R.layout.sheet_list, null)

        val iconLogo: ImageView = dialogView.findViewById(R.id.img_logo)
        val iconFile: ImageView = dialogView.findViewById(R.id.img_file)
        val iconEmail: ImageView = dialogView.findViewById(R.id.img_mail)
        val iconShare: ImageView = dialogView.findViewById(R.id.img_share)
        val iconCopy: ImageView = dialogView.findViewById(R.id.img_copy)
        val iconRename: ImageView = dialogView.findViewById(R.id.img_rename)
        val iconDelete: ImageView = dialogView.findViewById(R.id.img_delete)

        // Picks the logo and one tint colour for all six action icons by type; other extensions
        // keep the layout's default icon and tints.
        when (ex) {
            "pdf" -> {
                iconLogo.setImageResource(R.drawable.pdf_ic)
                iconFile.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                )
                iconShare.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                )
                iconCopy.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                )
                iconRename.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                )
                iconDelete.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                )
                iconEmail.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                )
            }
            "ppt", "pptx" -> {
                iconLogo.setImageResource(R.drawable.ppt_ic)
                iconFile.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabPPT)
                )
                iconShare.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabPPT)
                )
                iconCopy.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabPPT)
                )
                iconRename.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabPPT)
                )
                iconDelete.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabPPT)
                )
                iconEmail.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabPPT)
                )
            }
            "doc", "docx" -> {
                iconLogo.setImageResource(R.drawable.word_ic)
                iconFile.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabWord)
                )
                iconShare.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabWord)
                )
                iconCopy.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabWord)
                )
                iconRename.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabWord)
                )
                iconDelete.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabWord)
                )
                iconEmail.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabWord)
                )
            }
            "xls", "xlsx" -> {
                iconLogo.setImageResource(R.drawable.excel_ic)
                iconFile.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabExcel)
                )
                iconShare.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabExcel)
                )
                iconCopy.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabExcel)
                )
                iconRename.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabExcel)
                )
                iconDelete.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabExcel)
                )
                iconEmail.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorTabExcel)
                )
            }
        }

        val date = Date(file.lastModified())
        // Uses the device default locale for the month name; for example 5 March 2024 prints as
        // "05 Mar 2024" in English.
        val formatted = SimpleDateFormat("dd MMM yyyy").format(date)
        val txtDate = dialogView.findViewById<TextView>(R.id.tv_date)
        val txtName = dialogView.findViewById<TextView>(R.id.tv_file_name)
        val txtSize = dialogView.findViewById<TextView>(R.id.tv_file_size)


        txtDate.setText(resources.getString(R.string.last_modified) + " " + formatted)
        txtName.setText(file.getName())



        // Divides by 1024 until the value is below 1024; for example 1,536,000 bytes gives 1500.0
        // and then 1.46, shown as "1.46 MB", and a 0-byte file shows "0.00 bytes".
        val units = arrayOf("bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB")
        var size = file.length().toDouble()
        var index = 0
        val decimalFormat = DecimalFormat("0.00")
        while (index < 9) {
            if (size < 1024.0) {
                break
            }
            size /= 1024.0
            index++
        }
        txtSize.setText(decimalFormat.format(size) + " " + units[index])

        dialogView.findViewById<View>(R.id.lyt_email).setOnClickListener(
            FileActionClick(this, file, 0)
        )
        dialogView.findViewById<View>(R.id.lyt_share).setOnClickListener(
            FileActionClick(this, file,1)
        )

        // Rename is hidden for starred or hidden records, but its listener below is still attached
        // to the gone view.
        if(record.starred || record.hidden){
            dialogView.findViewById<View>(R.id.lyt_rename).visibility = View.GONE
        }
        dialogView.findViewById<View>(R.id.lyt_rename).setOnClickListener(
            FileActionClick(this, file, 2)
        )
        // Delete goes through ViewActionClickListener with code 1 and receives the record as well
        // as the file.
        dialogView.findViewById<View>(R.id.lyt_delete).setOnClickListener(
            ViewActionClickListener(1, this, record, file)
        )
        dialogView.findViewById<View>(R.id.lyt_copyTo).setOnClickListener(
            FolderAccessClick(this, file)
        )
        dialogView.findViewById<View>(R.id.lyt_ocr).setOnClickListener(
            FolderAccessClick(this)
        )
        // Open and details share ConfirmFileClick with the extension; modes 0 and 1 tell the two
        // rows apart.
        dialogView.findViewById<View>(R.id.lyt_openFile).setOnClickListener(
            ConfirmFileClick(this, file, ex, 0)
        )
        dialogView.findViewById<View>(R.id.rll_detail).setOnClickListener(
            ConfirmFileClick(this, file, ex, 1)
        )

        // Stored in the field before show() so that onDestroy can dismiss it if the fragment dies
        // while it is open.
        bottomSheet = BottomSheetDialog(requireContext(), mu.bruno.lib.R.style.Widget_AppTheme_BottomSheet)
        bottomSheet!!.setContentView(dialogView)

        val window = bottomSheet!!.getWindow()
        val layoutParams = window.getAttributes()
        layoutParams.gravity = Gravity.BOTTOM
        window.setAttributes(layoutParams)
        // Dims content behind the sheet to 30 percent; the gravity makes the window sit at the
        // bottom edge.
        window.setDimAmount(0.3f)
        bottomSheet!!.show()
        bottomSheet!!.setOnDismissListener(ClearFragmentOnDismiss(this))
    }



    /**
     * Chooses between the CPDF document activity and the built-in PDFViewerActivity using
     * App.isNewPdfKitEnabled().
     */
    fun launchPdfViewer(pdfPath: String?, uri: Uri?, string: String?) {
        if (App.isNewPdfKitEnabled()) {


            // A non-empty path is preferred; an empty or null path falls back to opening the Uri,
            // which may be a FileProvider or file Uri from openFileByType.
            if (!TextUtils.isEmpty(pdfPath)) {
                val mActivity: Activity = requireActivity()
                val mContext = requireActivity()
                // The !! throws a NullPointerException if the JSON configuration cannot be loaded,
                // and nothing here catches it.
                val cpdfConfiguration = CPDFConfigurationUtils.normalConfig(
                    mContext,
                    "tools_default_configuration.json"
                )!!
                // Opens in annotation mode with link and form-field highlighting off; font
                // subsetting is enabled on save and no annotation author is set.
                cpdfConfiguration.modeConfig.initialViewMode =
                    CPreviewMode.Annotation
                val readerViewConfig = cpdfConfiguration.readerViewConfig
                readerViewConfig.linkHighlight = false
                readerViewConfig.formFieldHighlight = false
                cpdfConfiguration.globalConfig.fileSaveExtraFontSubset = true
                cpdfConfiguration.annotationsConfig.annotationAuthor = null

                CPDFDocumentActivity.startActivity(
                    mActivity,
                    pdfPath,
                    null,
                    cpdfConfiguration
                )


            } else {
                val mActivity: Activity = requireActivity()
                val mContext = requireActivity()
                val cpdfConfiguration = CPDFConfigurationUtils.normalConfig(
                    mContext,
                    "tools_default_configuration.json"
                )!!
                cpdfConfiguration.modeConfig.initialViewMode =
                    CPreviewMode.Annotation
                val readerViewConfig = cpdfConfiguration.readerViewConfig
                readerViewConfig.linkHighlight = false
                readerViewConfig.formFieldHighlight = false
                cpdfConfiguration.globalConfig.fileSaveExtraFontSubset = true
                cpdfConfiguration.annotationsConfig.annotationAuthor = null
                CPDFDocumentActivity.startActivity(
                    mActivity,
                    uri,
                    null,
                    cpdfConfiguration
                )
            }

        } else {
            // In this branch any failure to start the viewer is only logged, so the user sees
            // nothing happen.
            try {
                val intent = Intent(
                    requireActivity(),
                    PDFViewerActivity::class.java
                )
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Grants read and write on the data Uri, so the viewer can open and save through a
                // FileProvider content Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setData(uri)
                intent.putExtra("filePath", pdfPath)
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }




    /**
     * Returns true when the app can read shared storage under the model that applies to the
     * running API level.
     */
    fun hasStoragePermission(): Boolean {
        // On Android 11 and later only all-files access counts; the legacy runtime permissions are
        // not checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            // Below Android 11, either the read or the write grant alone is enough.
            ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    companion object {

        // Opens the file with the viewer that matches its extension.
        @JvmStatic
        fun openFileByType(fragment: BaseFileFragment<*, *>, file: File, ext: String) {
            // Extensions are matched exactly as passed; any value not listed, including upper-case
            // "PDF", goes to openOffice.
            when (ext) {
                "azw", "fb2", "rtf", "azw3", "azw4", "djvu", "epub", "mobi" ->
                    com.facebook.appevents.ViewerHelpers.openEbookFile(fragment.requireActivity(), file.absolutePath, false)
                "hwp", "hwpx" ->
                    DocumentUtils.openDocument(fragment.requireActivity(), file.absolutePath)
                "pdf" -> {
                    // The authority is the package name plus ".provider", and it must match a
                    // provider declared in the manifest for a content Uri to be built.
                    val uri: Uri = try {
                        FileProvider.getUriForFile(
                            fragment.requireContext(),
                            fragment.requireContext().packageName + ".provider",
                            file
                        )
                    } catch (e: Exception) {
                        Uri.fromFile(file)
                    }
                    fragment.openPdf(uri, file.absolutePath)
                }
                else -> fragment.openOffice(file)
            }
        }
    }

}
