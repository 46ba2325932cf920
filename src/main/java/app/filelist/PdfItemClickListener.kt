/*
 * Handles a tap on one file's popup menu for a FavoriteFragment, using the action number to pick
 * one task. The tasks are showing details, toggling favorite state, compressing, picking a folder,
 * opening the annotation viewer, renaming, sharing, or confirming deletion. Each dialog is a
 * BottomSheetDialog that showDialog first ties to the fragment's view lifecycle. It then gets its
 * window feature, content, listeners and window layout before show(). Every branch hides the
 * OverlayPanel, either before acting or after its dialog is shown.
 */
package app.filelist

import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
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
import app.util.MathUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File

/**
 * The action selects the menu entry: 0 details, 1 favorite toggle, 2 compress (pdf only), 3 folder pick,
 * 4 annotation viewer, 5 rename, 6 FileListUtils.shareFile with the path, and any other value delete confirmation.
 */
class PdfItemClickListener (private val fragment: FavoriteFragment, private val file: PdfFileItem, private val popup: OverlayPanel, private val action: Int) : View.OnClickListener {
    /**
     * The action is fixed at construction, so one listener instance always runs the same branch.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val details = BottomSheetDialog(fragment.requireActivity())
                // showDialog runs before any setup, so dismissal is already bound to
                // viewLifecycleOwner. If the view is destroyed while the sheet is open, the bound
                // observer dismisses it.
                showDialog(details, fragment.activity as? MainActivity, fragment.viewLifecycleOwner)
                // requestWindowFeature must come before setContentView, because Android rejects
                // feature requests once content has been added.
                details.requestWindowFeature(Window.FEATURE_NO_TITLE)
                details.setCancelable(true)
                val dialogView = DetailsDialogBinding.inflate(fragment.layoutInflater)
                details.setContentView(dialogView.root)
                dialogView.tvName.text = file.name
                dialogView.tvPath.text = file.absolutePath
                // A null date gives null text, which the TextView shows as empty. Otherwise the
                // fragment's month-name formatter renders the date.
                dialogView.tvDate.text = file.date?.let {
                    val date = fragment.dateFormatMonthName.format(it)
                    date
                }
                dialogView.tvSize.text = file.size
                dialogView.btnClose.setOnClickListener(DismissDialogListener(details, 1))

                // A transparent background, full width, wrapped height and center gravity leave
                // the inflated layout to define the visible shape. The same four window calls
                // recur in the rename and delete sheets.
                details.window?.setBackgroundDrawableResource(android.R.color.transparent)
                details.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                details.window?.setGravity(Gravity.CENTER)
                details.show()
                popup.hide()
            }

            1 -> {
                // Without a view the toggle is skipped, but the popup is still hidden below.
                if (fragment.view != null) {
                    if (!file.favorite) {
                        // The view model gets a "flag + path" string, for example "true +
                        // /docs/a.pdf". A null path becomes the text "null" both here and in the
                        // toString() call below.
                        fragment.viewModel.updateFavorite("true" + " + " + file.absolutePath)
                        MathUtils.updateFavoriteList(
                            fragment.pdfAdapter.activity,
                            file.absolutePath.toString(),
                            isFav = true
                        )
                    } else {
                        // Unfavoriting sends the "false + path" form, and only this branch calls
                        // updateEmptyView.
                        fragment.viewModel.updateFavorite("false" + " + " + file.absolutePath)
                        MathUtils.updateFavoriteList(
                            fragment.pdfAdapter.activity,
                            file.absolutePath.toString(),
                            isFav = false
                        )
                        fragment.updateEmptyView()
                    }
                }
                popup.hide()
            }

            2 -> {
                popup.hide()
                // Compression runs only for the exact lowercase extension "pdf". "PDF" or a null
                // extension only hides the popup.
                if (file.extension == "pdf") {
                    fragment.compressPdf(file.absolutePath.toString())
                }
            }
            3 -> {
                popup.hide()

                val path = file.absolutePath.toString()
                // A file that no longer exists on disk shows a short toast instead of launching
                // the picker.
                if (!File(path).exists()) {
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.getString(R.string.source_file_is_not_exist),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The picker is launched with no input, so the source path goes into
                    // fragment.searchQuery beforehand, and skipNextStart is also set before the
                    // launch.
                    fragment.searchQuery = path
                    AppLifecycleTracker.skipNextStart = true
                    fragment.folderPickerLauncher.launch(null)
                }
            }
            4 -> {
                popup.hide()

                // The viewer opens only for extension "pdf". Other files only close the popup.
                if (file.extension == "pdf") {
                    val path = file.absolutePath
                    if (!TextUtils.isEmpty(path)) {
                        // normalConfig is asserted non-null, so a missing configuration throws
                        // NullPointerException here. The setters then start the viewer in
                        // annotation mode with link and form-field highlighting off, extra font
                        // subsetting on save and no annotation author.
                        val configuration =
                            CPDFConfigurationUtils.normalConfig(fragment.requireActivity(),"tools_default_configuration.json")!!
                        configuration.modeConfig.initialViewMode = CPreviewMode.Annotation
                        configuration.readerViewConfig.linkHighlight = false
                        configuration.readerViewConfig.formFieldHighlight = false
                        configuration.globalConfig.fileSaveExtraFontSubset = true
                        configuration.annotationsConfig.annotationAuthor = null
                        CPDFDocumentActivity.openSecure(
                            fragment.requireActivity(),
                            path,
                            null,
                            configuration
                        )
                    } else {
                        val configuration =
                            CPDFConfigurationUtils.normalConfig(fragment.requireActivity(),"tools_default_configuration.json")
                        configuration!!.modeConfig.initialViewMode = CPreviewMode.Annotation
                        configuration.readerViewConfig.linkHighlight = false
                        configuration.readerViewConfig.formFieldHighlight = false
                        configuration.globalConfig.fileSaveExtraFontSubset = true
                        configuration.annotationsConfig.annotationAuthor = null
                        configuration.modeConfig.initialViewMode = CPreviewMode.Annotation
                        CPDFDocumentActivity.openSecure(
                            fragment.requireActivity(),
                            null as Uri?,
                            null as String?,
                            configuration
                        )
                    }
                }
            }
            5 -> {
                // Only this sheet uses R.style.DialogStyle. The details and delete sheets use the
                // default theme.
                val rename = BottomSheetDialog(fragment.requireActivity(), R.style.DialogStyle)
                showDialog(rename, fragment.activity as? MainActivity, fragment.viewLifecycleOwner)
                rename.requestWindowFeature(Window.FEATURE_NO_TITLE)
                rename.setCancelable(true)
                val dialogView = RenameDialogBinding.inflate(fragment.layoutInflater)
                rename.setContentView(dialogView.root)
                // The name without its last extension fills the input. A null name leaves the
                // input blank.
                val filename = file.name?.let { it.substringBeforeLast(".") }
                // substringBeforeLast keeps all but the last extension: "report.v2.pdf" becomes
                // "report.v2", and a name with no dot stays whole.
                dialogView.nameInput.text = filename?.let { Editable.Factory.getInstance().newEditable(it) }
                dialogView.positiveButton.setOnClickListener(DismissDialogListener(rename, 0))
                // Only this listener gets the binding, the file, the fragment and the sheet, so it
                // can reach nameInput's edited text.
                dialogView.negativeButton.setOnClickListener(
                    DialogClickListener(2, dialogView, file, fragment, rename)
                )
                rename.window?.setBackgroundDrawableResource(android.R.color.transparent)
                rename.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                rename.window?.setGravity(Gravity.CENTER)
                rename.show()
                popup.hide()
            }
            // Sharing opens no dialog. shareFile receives the activity and the raw absolutePath,
            // and then the popup closes.
            6 -> {
                val sortOrder = SharedState.sortedFlag
                androidx.core.view.FileListUtils.shareFile(fragment.requireActivity(), file.absolutePath)
                popup.hide()
            }
            else -> {
                // Any action outside 0 to 6, negative numbers included, ends here and shows the
                // delete confirmation.
                val delete = BottomSheetDialog(fragment.requireActivity())
                showDialog(delete, fragment.activity as? MainActivity, fragment.viewLifecycleOwner)
                delete.requestWindowFeature(Window.FEATURE_NO_TITLE)
                delete.setCancelable(true)
                val dialogView = ConfirmationDialogBinding.inflate(fragment.layoutInflater)
                delete.setContentView(dialogView.root)

                // The cancel button's listener is the one given the file, the fragment and the
                // sheet. The confirm button only gets a DismissDialogListener.
                dialogView.cancelButton.setOnClickListener(
                    com.bririzo.tools.ai.adapter.ActionClickListener(
                        4,
                        file,
                        fragment,
                        delete
                    )
                )
                dialogView.confirmButton.setOnClickListener(DismissDialogListener(delete, 2))

                delete.window?.setBackgroundDrawableResource(android.R.color.transparent)
                delete.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                delete.window?.setGravity(Gravity.CENTER)
                delete.show()
                popup.hide()
            }

        }
    }

    /**
     * The first secondary constructor fixes action 3 (folder pick) and the second fixes 6 (share).
     * The third only reorders the parameters around an explicit action.
     */
    constructor(popup: OverlayPanel, fragment: FavoriteFragment, file: PdfFileItem): this(fragment,file,popup,3)
    constructor(file: PdfFileItem, fragment: FavoriteFragment, popup: OverlayPanel):this(fragment,file,popup,6)
    constructor(popup: OverlayPanel,file: PdfFileItem, fragment: FavoriteFragment, action:Int) : this(fragment,file,popup,action)
}
