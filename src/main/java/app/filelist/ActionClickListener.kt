/*
 * Handles a tap on one entry of a file's action panel, choosing the action by the actionType fixed
 * at construction: 0 shares the file, 1 shows a confirmation dialog, 2 shows file details, 3 flips
 * the favorite flag, 4 compresses a PDF, 5 launches the folder picker, 6 opens a PDF in the
 * viewer, and any other value shows a rename dialog. Each dialog branch builds a
 * BottomSheetDialog, passes it to showDialog with the hosting MainActivity and the view lifecycle
 * owner, inflates a binding, stretches the window to full width and centres it, then shows it.
 * Every branch hides the popup; 4, 5 and 6 do so before their work, the others after.
 */
package app.filelist

import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.core.view.FileListUtils
import app.ads.AppLifecycleTracker
import app.chat.adapter.DialogClickListener
import app.databinding.ConfirmationDialogBinding
import app.databinding.DetailsDialogBinding
import app.databinding.RenameDialogBinding

import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File

/**
 * The three secondary constructors below only reorder these same four arguments, so callers may
 * pass them in any of those orders.
 */
class ActionClickListener(
    private val item: PdfFileItem,
    private val fragment: RecentFragment,
    private val popup: OverlayPanel,
    private val actionType: Int
) : View.OnClickListener {

    constructor(popup: OverlayPanel, item: PdfFileItem, fragment: RecentFragment, actionType: Int) :
        this(item, fragment, popup, actionType)

    /**
     * With no action type given, actionType is fixed at 5, so this listener always takes the
     * folder-picker branch.
     */
    constructor(popup: OverlayPanel, fragment: RecentFragment, item: PdfFileItem) :
        this(item, fragment, popup, 5)

    constructor(fragment: RecentFragment, item: PdfFileItem, popup: OverlayPanel, actionType: Int) :
        this(item, fragment, popup, actionType)

    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                val filePath = item.absolutePath
                FileListUtils.shareFile(fragment.requireActivity(), filePath)
                popup.hide()
            }
            1 -> {
                val dialog = BottomSheetDialog(fragment.requireActivity())
                // The safe cast gives showDialog a null activity when the fragment is detached or
                // hosted by some other activity. The dialog is handed over before any content or
                // window setup.
                showDialog(dialog, fragment.activity as? MainActivity, fragment.viewLifecycleOwner)

                // The no-title feature is requested before setContentView, since Android throws if
                // a window feature is requested after content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)

                // Inflate the layout using view binding
                val dialogBinding = ConfirmationDialogBinding.inflate(fragment.layoutInflater)
                dialog.setContentView(dialogBinding.root)


                // Set up button actions
                dialogBinding.cancelButton.setOnClickListener {
                    dialog.dismiss()
                }

                // Confirm is handed to ActionClickListener with code 8, the item, the fragment and the dialog.
                // This code never dismisses the dialog on confirm.
                dialogBinding.confirmButton.setOnClickListener(com.bririzo.tools.ai.adapter.ActionClickListener(8, item, fragment, dialog))


                // Configure dialog window appearance
                dialog.window?.apply {
                    // A transparent window background lets the inflated layout's own background
                    // show; width fills the screen and height follows the content.
                    setBackgroundDrawableResource(android.R.color.transparent)
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.CENTER)
                }
                // Show the dialog
                dialog.show()
                popup.hide()
            }
            2 -> {
                // details dialog
                val dialog = BottomSheetDialog(fragment.requireActivity())
                showDialog(dialog, fragment.activity as? MainActivity, fragment.viewLifecycleOwner)

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)

                // Inflate the dialog layout using ViewBinding
                val dialogView = DetailsDialogBinding.inflate(fragment.layoutInflater)
                dialog.setContentView(dialogView.root)

                // Set up the TextViews with data from the clicked PdfItem
                with(dialogView) {
                    tvName.text = item.name
                    tvPath.text = item.absolutePath
                    // A null date gives a null text, which a TextView shows as empty; otherwise
                    // the fragment's month-name formatter decides the format.
                    tvDate.text = item.date?.let { fragment.dateFormatMonthName.format(it) }
                    // The size is shown exactly as the item stores it, with no formatting here.
                    tvSize.text = item.size
                }

                // Setup the close button behavior
                dialogView.btnClose.setOnClickListener {
                    dialog.dismiss()
                }

                dialog.window?.apply {
                    setBackgroundDrawableResource(android.R.color.transparent)
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.CENTER)
                }

                // Show the dialog
                dialog.show()
                popup.hide()
            }
            3 -> {
                // toggle favorite
                try {
                    // The new state is the opposite of item.favorite. The view model gets one
                    // string with spaces around the plus, while setFavoriteFlag gets flag and path
                    // apart: a non-favorite /a.pdf sends "true + /a.pdf" and ("true", "/a.pdf").
                    if (!item.favorite) {
                        fragment.viewModel.updateFavorite("true + ${item.absolutePath}")
                        fragment.setFavoriteFlag("true", item.absolutePath.toString())
                    } else {
                        fragment.viewModel.updateFavorite("false + ${item.absolutePath}")
                        fragment.setFavoriteFlag("false", item.absolutePath.toString())
                    }
                } catch (e: Exception) {
                    // A failure in either call is only printed; the popup is still hidden below.
                    e.printStackTrace()
                }
                popup.hide()
            }
            4 -> {
                popup.hide()
                val extension = item.extension
                // The comparison is exact and case-sensitive, so "PDF" or any other extension only
                // closes the popup.
                if (extension == "pdf") {
                val path = item.absolutePath.toString()
                    fragment.compressPdf(path)
                }

            }
            5 -> {
                popup.hide()
                val filePath = item.absolutePath.toString()
                val file = File(filePath)

                // Existence is checked on disk at tap time; a missing file only shows the toast.
                if (!file.exists()) {
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.getString(R.string.source_file_is_not_exist),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The source path is kept in fragment.searchQuery and
                    // AppLifecycleTracker.skipNextStart is set before the picker is launched with
                    // a null input.
                    fragment.searchQuery = filePath
                    AppLifecycleTracker.skipNextStart = true
                    fragment.folderPickerLauncher.launch(null)
                }

            }
            6 -> {
                popup.hide()
                if (item.extension == "pdf") {
                    val filePath = item.absolutePath
                    // TextUtils.isEmpty also holds for a null path; that case opens the viewer
                    // with a null Uri, the other with the path string. Both build the same
                    // configuration.
                    if (TextUtils.isEmpty(filePath)) {
                        // The !! throws a NullPointerException if no configuration is returned for
                        // this file name.
                        val savedPDFConfig = CPDFConfigurationUtils.normalConfig(
                            fragment.requireActivity(),
                            "tools_default_configuration.json"
                        )!!
                        // UI configuration : You can adjust the UI configuration,
                        // such as enabling or disabling link highlighting,
                        // setting the initial view mode to annotation, and setting the annotation author to null.
                        savedPDFConfig.modeConfig.initialViewMode =
                            CPreviewMode.Annotation
                        savedPDFConfig.readerViewConfig.linkHighlight = false
                        savedPDFConfig.readerViewConfig.formFieldHighlight = false
                        savedPDFConfig.annotationsConfig.annotationAuthor = null
                        //  Feature configuration: save the file with extra font subsets.
                        savedPDFConfig.globalConfig.fileSaveExtraFontSubset = true
                        //  Use CPDFDocumentActivity to open the PDF document.
                        CPDFDocumentActivity.openSecure(
                            fragment.requireActivity(),
                            null as Uri?,
                            null,
                            savedPDFConfig
                        )
                    } else {

                        // UI configuration : You can adjust the UI configuration for the PDF viewer,
                        // such as enabling or disabling link highlighting,
                        // setting the initial view mode to annotation, and setting the annotation author to null.
                        val savedPDFConfig = CPDFConfigurationUtils.normalConfig(
                            fragment.requireActivity(),
                            "tools_default_configuration.json"
                        )!!
                        savedPDFConfig.modeConfig.initialViewMode = CPreviewMode.Annotation
                        savedPDFConfig.readerViewConfig.linkHighlight = false
                        savedPDFConfig.readerViewConfig.formFieldHighlight = false
                        savedPDFConfig.annotationsConfig.annotationAuthor = null
                        //  Feature configuration: save the file with extra font subsets.
                        savedPDFConfig.globalConfig.fileSaveExtraFontSubset = true

                        //  Use CPDFDocumentActivity to open the PDF document from a file path.
                        CPDFDocumentActivity.openSecure(
                            fragment.requireActivity(),
                            filePath,
                            null,
                            savedPDFConfig
                        )


                    }

                }

            }
            else -> {
                // Unlike the other dialogs, this rename dialog uses R.style.DialogStyle.
                val dialog =
                    BottomSheetDialog(fragment.requireActivity(), R.style.DialogStyle)
                showDialog(dialog, fragment.activity as? MainActivity, fragment.viewLifecycleOwner)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)

                // Inflate the layout using view binding
                val dialogBinding = RenameDialogBinding.inflate(fragment.layoutInflater)
                dialog.setContentView(dialogBinding.root)
                // The input is prefilled with the name minus its last extension: "report.v2.pdf"
                // becomes "report.v2", and a name with no dot stays whole. A null name passes null
                // to the field.
                dialogBinding.nameInput.text = item.name?.let { Editable.Factory.getInstance().newEditable(
                    it.substringBeforeLast(".")!!
                ) }

                // Set up button actions
                dialogBinding.positiveButton.setOnClickListener {
                    dialog.dismiss()
                }

                // DialogClickListener receives code 4 and the binding, so it can reach the typed
                // name; the positive button above only dismisses.
                dialogBinding.negativeButton.setOnClickListener(
                    DialogClickListener(
                        4,
                        dialogBinding,
                        item,
                        fragment,
                        dialog,
                    )
                )


                // Configure dialog window appearance
                dialog.window?.apply {
                    setBackgroundDrawableResource(android.R.color.transparent)
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.CENTER)
                }
                // Show the dialog
                dialog.show()
                popup.hide()
            }
        }
    }
}
