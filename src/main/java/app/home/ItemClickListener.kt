/*
 * Runs one button action of a file's options panel, chosen by the `action` number, on a single
 * PdfFileItem, and usually hides the panel that owns the button. Three secondary constructors
 * accept the same values in other argument orders, and the three-argument one fixes action 2.
 * Several actions work through the shared AllFilesFragment: its view model, its folder picker
 * launcher with `pendingPath`, and its date format. The delete flow chains two instances: action 6
 * shows a confirmation panel and hands it to a new listener with action 8, which reaches the
 * `else` branch.
 */
package app.home

import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast

import app.chat.adapter.DialogClickListener
import app.ads.AppLifecycleTracker
import app.databinding.ConfirmationDialogBinding
import app.databinding.DetailsDialogBinding
import app.databinding.RenameDialogBinding
import app.filelist.ClickDelegate
import app.filelist.bindDismissToLifecycle
import app.filelist.DismissDialogListener
import app.filelist.FavoriteViewModel
import app.filelist.OverlayPanel
import app.filelist.PdfFileItem
import app.filelist.SharedState

import androidx.core.view.FileListUtils

import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.R


import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File

/**
 * Per-action handler for the file row's overlay panel buttons:
 * favorite, compress, move, open in the editor, rename, share, delete,
 * properties details; action 8 deletes the file after confirmation.
 */
class ItemClickListener(
    val controller: OverlayPanel,
    val fileInfo: PdfFileItem,
    val fragment: AllFilesFragment,
    val action: Int
) : View.OnClickListener {
    /**
     * Used for the move button. The action is always 2.
     */
    constructor(
        controller: OverlayPanel,
        fragment: AllFilesFragment,
        fileInfo: PdfFileItem
    ) : this(controller, fileInfo, fragment, 2)

    constructor(
        fileInfo: PdfFileItem,
        fragment: AllFilesFragment,
        controller: OverlayPanel,
        action: Int
    ) : this(controller, fileInfo, fragment, action)

    constructor(
        fragment: AllFilesFragment,
        fileInfo: PdfFileItem,
        controller: OverlayPanel,
        action: Int
    ) : this(controller, fileInfo, fragment, action)

    override fun onClick(view: View) {
        // This variable is used only by action 4, where it holds the prefilled rename text.
        var context: CharSequence?
        when (action) {
            0 -> {
                // Without a fragment view the favorite state is left unchanged, but the panel is
                // still hidden below.
                if (fragment.view != null) {
                    val pdf = fileInfo
                    if (pdf.favorite.not()) {
                        val favoriteFlag = "true + ${pdf.absolutePath}"
                        (fragment.viewModel as FavoriteViewModel).updateFavorite(favoriteFlag)
                        fragment.openFileWithMode(pdf.absolutePath.toString(), true)
                    } else {
                        val favoriteFlag = "false + ${pdf.absolutePath}"
                        (fragment.viewModel as FavoriteViewModel).updateFavorite(favoriteFlag)
                        fragment.openFileWithMode(pdf.absolutePath.toString(), false)
                        // The empty view is refreshed only after removing a favorite, since that
                        // is the case that can shrink a favorites list to nothing.
                        fragment.updateEmptyView()
                    }
                }
                controller.hide()
            }

            1 -> {
                controller.hide()
                // The extension check is exact and case-sensitive, so "PDF" does not match and the
                // tap only hides the panel.
                if (fileInfo.extension == "pdf") {
                    fragment.compressPdf(fileInfo.absolutePath.toString())
                }
            }

            2 -> {
                controller.hide()
                val sourcePath = fileInfo.absolutePath.toString()
                // A file that no longer exists produces a toast, and the picker is not launched.
                if (!File(sourcePath).exists()) {
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.getString(R.string.source_file_is_not_exist),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The source path is stored on the fragment before launching, because the
                    // picker result arrives later and must know which file to move.
                    fragment.pendingPath = sourcePath
                    // This flag is set before the picker opens so the resulting app start can be
                    // told apart by AppLifecycleTracker.
                    AppLifecycleTracker.skipNextStart = true
                    fragment.folderPickerLauncher.launch(null)
                }
            }

            3 -> {
                controller.hide()
                if (fileInfo.extension == "pdf") {
                    val pdf = fileInfo
                    val fragmentCpy = fragment
                    val path = pdf.absolutePath

                    // Both branches load the same configuration from
                    // "tools_default_configuration.json". The `!!` throws if it cannot be loaded.
                    if (!TextUtils.isEmpty(path)) {
                        val cPDFConfiguration = CPDFConfigurationUtils.normalConfig(
                            fragmentCpy.requireActivity(),
                            "tools_default_configuration.json"
                        )!!
                        // The editor opens in Annotation mode with link and form-field
                        // highlighting off, extra font subsetting on save, and no annotation
                        // author.
                        cPDFConfiguration.modeConfig.initialViewMode =
                            CPreviewMode.Annotation
                        cPDFConfiguration.readerViewConfig.linkHighlight = false
                        cPDFConfiguration.readerViewConfig.formFieldHighlight =
                            false
                        cPDFConfiguration.globalConfig.fileSaveExtraFontSubset =
                            true
                        cPDFConfiguration.annotationsConfig.annotationAuthor = null
                        CPDFDocumentActivity.openSecure(
                            fragmentCpy.requireActivity(),
                            path,
                            null,
                            cPDFConfiguration
                        )
                    } else {
                        val cPDFConfiguration = CPDFConfigurationUtils.normalConfig(
                            fragmentCpy.requireActivity(),
                            "tools_default_configuration.json"
                        )!!
                        cPDFConfiguration.modeConfig.initialViewMode =
                            CPreviewMode.Annotation
                        cPDFConfiguration.readerViewConfig.linkHighlight = false
                        cPDFConfiguration.readerViewConfig.formFieldHighlight =
                            false
                        cPDFConfiguration.globalConfig.fileSaveExtraFontSubset =
                            true
                        cPDFConfiguration.annotationsConfig.annotationAuthor = null
                        cPDFConfiguration.modeConfig.initialViewMode =
                            CPreviewMode.Annotation
                        // An empty path still opens the editor, with null in place of both the Uri
                        // and the third argument.
                        CPDFDocumentActivity.openSecure(
                            fragmentCpy.requireActivity(),
                            null as Uri?,
                            null as String?,
                            cPDFConfiguration
                        )
                    }
                }
            }

            4 -> {
                val dialogObj = BottomSheetDialog(fragment.requireActivity(), R.style.DialogStyle)
                bindDismissToLifecycle(
                    dialogObj,
                    fragment.viewLifecycleOwner,
                    {}
                )
                // Feature 1 is Window.FEATURE_NO_TITLE.
                dialogObj.requestWindowFeature(1)
                dialogObj.setCancelable(true)
                val bindingRecord = RenameDialogBinding.inflate(fragment.layoutInflater)
                dialogObj.setContentView(bindingRecord.root)
                val editText = bindingRecord.nameInput
                val currentName = fileInfo.name
                if (currentName != null) {
                    // The prefilled text is the current name without its extension. A null name
                    // leaves the field empty.
                    val amendedValue = currentName.substringBeforeLast(".")
                    context = Editable.Factory.getInstance().newEditable(amendedValue)
                } else {
                    context = null
                }

                editText.setText(context)
                // The positive button gets DismissDialogListener with selector 16. The negative
                // button gets DialogClickListener with selector 8, the binding, the file and the
                // dialog.
                bindingRecord.positiveButton.setOnClickListener(
                    DismissDialogListener(dialogObj, 16)
                )
                bindingRecord.negativeButton.setOnClickListener(
                    DialogClickListener(8, bindingRecord, fileInfo, fragment, dialogObj)
                )
                val panel = dialogObj.window
                if (panel != null) {
                    // The three null checks share one window. Width is MATCH_PARENT, height is
                    // WRAP_CONTENT, and gravity is Gravity.CENTER.
                    panel.setBackgroundDrawableResource(android.R.color.transparent)
                }
                if (panel != null) {
                    panel.setLayout(-1, -2)
                }

                if (panel != null) {
                    panel.setGravity(Gravity.CENTER)
                }

                dialogObj.show()
                // The options panel is hidden only after the rename sheet is shown, so the sheet
                // does not depend on the panel still being open.
                controller.hide()
            }

            5 -> {
                val flagManager = SharedState.sortedFlag
                val targetPath = fileInfo.absolutePath
                val contextCopy = fragment.requireActivity()
                // The file is shared by its absolute path from the fragment's activity.
                FileListUtils.shareFile(contextCopy, targetPath)
                controller.hide()
            }

            6 -> {
                val contextBinding =
                    ConfirmationDialogBinding.inflate(fragment.layoutInflater)
                val overlayPanel = OverlayPanel(
                    fragment.requireActivity(),
                    contextBinding.root,
                    fragment.viewLifecycleOwner
                )
                // Action 8 is the delete branch. The new listener's controller is the confirmation
                // panel, so the delete hides that panel.
                contextBinding.cancelButton.setOnClickListener(
                    ItemClickListener(fileInfo, fragment, overlayPanel, 8)
                )
                // The confirm button goes through ClickDelegate with the confirmation panel and
                // selector 2.
                contextBinding.confirmButton.setOnClickListener(ClickDelegate(overlayPanel, 2))
                overlayPanel.show()
                controller.hide()
            }

            7 -> {
                val detailsBinding = DetailsDialogBinding.inflate(fragment.layoutInflater)
                val overlayPanel = OverlayPanel(
                    fragment.requireActivity(),
                    detailsBinding.root,
                    fragment.viewLifecycleOwner
                )
                detailsBinding.tvName.setText(fileInfo.name)
                detailsBinding.tvPath.setText(fileInfo.absolutePath)
                val fileDate = fileInfo.date
                detailsBinding.tvDate.setText(
                    if (fileDate != null) fragment.displayDateFormat.format(fileDate) else null
                )
                detailsBinding.tvSize.setText(fileInfo.size)
                detailsBinding.btnClose.setOnClickListener(ClickDelegate(overlayPanel, 3))
                overlayPanel.show()
                controller.hide()
            }

            else -> {
                // Reached by action 8 and any other unlisted number. `File.delete` returns false
                // on failure instead of throwing, which triggers the toast. The panel is hidden
                // either way.
                val targetPath = fileInfo.absolutePath.toString()
                if (!File(targetPath).delete()) {
                    Toast.makeText(fragment.requireContext(), "Failed to delete file", Toast.LENGTH_SHORT)
                        .show()
                }
                controller.hide()
            }
        }
    }
}
