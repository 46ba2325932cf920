/*
 * Handles taps on the actions of a file's bottom panel, choosing the action by the mode fixed at
 * construction. Each branch reads the PdfFileItem and works through the hosting
 * FileSearchFragment: its favorite view model, PDF opening, folder picker launcher, layout
 * inflater and date format. The dialog branches build a BottomSheetDialog, pass it to showDialog
 * with the host activity and view lifecycle owner, fill a bound layout and wire its buttons to
 * other listeners. Every branch hides the sheet, mostly as its last step, so the panel closes once
 * the action has begun.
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
import androidx.core.view.FileListUtils
import app.ads.AppLifecycleTracker
import app.chat.adapter.DialogClickListener
import app.databinding.ConfirmationDialogBinding
import app.databinding.DetailsDialogBinding
import app.databinding.RenameDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util.MathUtils
import com.bririzo.tools.ai.adapter.ActionClickListener
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import java.io.File

/**
 * Mode 5, which the list below omits, passes the item's path to FileListUtils.shareFile and closes the sheet.
 */
class FileItemActionListener(
    private val sheet: OverlayPanel,
    private val item: PdfFileItem,
    private val fragment: FileSearchFragment,
    private val mode: Int
) : View.OnClickListener {

    // mode 0 toggles the favorite state, 1 opens the PDF, 2 picks a target folder for the file,
    // 3 opens the reader, 4 shows the rename dialog, 6 a confirmation dialog, other modes the details dialog
    constructor(sheet: OverlayPanel, fragment: FileSearchFragment, item: PdfFileItem) : this(sheet, item, fragment, 2)

    /**
     * Same as the primary constructor with the arguments in another order; the caller supplies the
     * mode.
     */
    constructor(fragment: FileSearchFragment, item: PdfFileItem, sheet: OverlayPanel, mode: Int) : this(sheet, item, fragment, mode)

    /**
     * Fixes the mode at 5, the share action.
     */
    constructor(item: PdfFileItem, fragment: FileSearchFragment, sheet: OverlayPanel) : this(sheet, item, fragment, 5)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // With no fragment view the favorite is left unchanged and only the panel closes,
                // since the steps below reach into the fragment's view model and adapter.
                if (fragment.view == null) {
                    sheet.hide()
                    return
                }
                // The new state is the opposite of item.favorite: a non-favorite sends "true +
                // path" and a favorite sends "false + path". This is the same state-then-path text
                // that PdfSearchCallback's non-zero mode splits at the first "+".
                if (!item.favorite) {
                    // The cast throws ClassCastException if favoriteViewModel holds any other
                    // type.
                    val mvm = fragment.favoriteViewModel as FavoriteViewModel
                    mvm.updateFavorite("true + " + item.absolutePath)
                    // The path is also added to the favorite list kept in the preferences.
                    MathUtils.updateFavoriteList(fragment.showPdfAdapter.activity, item.absolutePath.toString(), true)
                } else {
                    val mvm = fragment.favoriteViewModel as FavoriteViewModel
                    mvm.updateFavorite("false + " + item.absolutePath)
                    MathUtils.updateFavoriteList(fragment.showPdfAdapter.activity, item.absolutePath.toString(), false)
                    // Only removal refreshes the favorites afterwards; adding a favorite does not.
                    fragment.refreshFavorites()
                }
                sheet.hide()
            }
            1 -> {
                sheet.hide()
                // Non-PDF items only close the panel; the comparison is case-sensitive, so an
                // extension of "PDF" does not match.
                if (item.extension == "pdf") {
                    fragment.openPdf(item.absolutePath.toString())
                }
            }
            2 -> {
                sheet.hide()
                val sourcePath = item.absolutePath.toString()
                // The source file must still exist before a destination is picked; a missing file
                // only shows a short toast and leaves selectedPath unchanged.
                if (!File(sourcePath).exists()) {
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.getString(R.string.source_file_is_not_exist),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The source path is stored on the fragment and
                    // AppLifecycleTracker.skipNextStart is set before the picker is launched,
                    // which it is with a null input.
                    fragment.selectedPath = sourcePath
                    AppLifecycleTracker.skipNextStart = true
                    fragment.folderPickerLauncher.launch(null)
                }
            }
            3 -> {
                sheet.hide()
                // Non-PDF items stop here, after the panel has been hidden.
                if (item.extension != "pdf") return
                val path = item.absolutePath
                // TextUtils.isEmpty treats null and "" alike; in that case the reader is opened
                // with a null Uri instead of a path, still using the configuration from
                // ReaderConfigFactory.
                if (!TextUtils.isEmpty(path)) {
                    val config = ReaderConfigFactory.createReaderConfig(fragment.requireActivity())
                    CPDFDocumentActivity.openSecure(
                        fragment.requireActivity(), path, null as String?, config
                    )
                } else {
                    val config = ReaderConfigFactory.createReaderConfig(fragment.requireActivity())
                    CPDFDocumentActivity.openSecure(
                        fragment.requireActivity(), null as Uri?, null as String?, config
                    )
                }
            }
            4 -> {
                val dialog = BottomSheetDialog(fragment.requireActivity(), R.style.DialogStyle)
                val hostActivity = fragment.activity as? MainActivity
                val owner = fragment.viewLifecycleOwner
                // showDialog receives the dialog before its content is set; hostActivity is null
                // when the fragment's activity is not a MainActivity.
                showDialog(dialog, hostActivity, owner)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                val binding = RenameDialogBinding.inflate(fragment.layoutInflater)
                dialog.setContentView(binding.root)
                // Only the last extension is dropped: "report.v2.pdf" gives "report.v2", a name
                // with no dot is kept whole, and a null name leaves the field with null text.
                val nameEditable = item.name?.let {
                    val clean = it.substringBeforeLast(".")
                    Editable.Factory.getInstance().newEditable(clean)
                }
                binding.nameInput.text = nameEditable
                // The positive button only gets a DismissDialogListener with mode 6, while the
                // negative button gets a DialogClickListener with mode 3 that also receives the
                // binding, item, fragment and dialog.
                binding.positiveButton.setOnClickListener(DismissDialogListener(dialog, 6))
                binding.negativeButton.setOnClickListener(DialogClickListener(3, binding, item, fragment, dialog))
                val window = dialog.window
                // When the dialog has a window, it gets a transparent background, full width,
                // content height and centered gravity; with no window the dialog keeps its default
                // layout.
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                    window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    window.setGravity(Gravity.CENTER)
                }
                // The dialog is shown before the sheet is hidden.
                dialog.show()
                sheet.hide()
            }
            5 -> {
                val path = item.absolutePath
                FileListUtils.shareFile(fragment.requireActivity(), path)
                sheet.hide()
            }
            6 -> {
                val dialog = BottomSheetDialog(fragment.requireActivity())
                val hostActivity = fragment.activity as? MainActivity
                val owner = fragment.viewLifecycleOwner
                showDialog(dialog, hostActivity, owner)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                val binding = ConfirmationDialogBinding.inflate(fragment.layoutInflater)
                dialog.setContentView(binding.root)
                // The cancel button carries an ActionClickListener with mode 6 and the item,
                // fragment and dialog, while the confirm button only gets a DismissDialogListener
                // with mode 5.
                binding.cancelButton.setOnClickListener(ActionClickListener(6, item, fragment, dialog))
                binding.confirmButton.setOnClickListener(DismissDialogListener(dialog, 5))
                val window = dialog.window
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                    window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    window.setGravity(Gravity.CENTER)
                }
                dialog.show()
                sheet.hide()
            }
            else -> {
                val dialog = BottomSheetDialog(fragment.requireActivity())
                val hostActivity = fragment.activity as? MainActivity
                val owner = fragment.viewLifecycleOwner
                showDialog(dialog, hostActivity, owner)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                // Every mode not handled above reaches this details dialog, including negative
                // values.
                val binding = DetailsDialogBinding.inflate(fragment.layoutInflater)
                dialog.setContentView(binding.root)
                binding.tvName.text = item.name
                binding.tvPath.text = item.absolutePath
                // A null date leaves the date field with null text; otherwise the fragment's
                // dateFormat formats it.
                binding.tvDate.text = item.date?.let { fragment.dateFormat.format(it) }
                binding.tvSize.text = item.size
                // The close button's DismissDialogListener uses mode 4.
                binding.btnClose.setOnClickListener(DismissDialogListener(dialog, 4))
                val window = dialog.window
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                    window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    window.setGravity(Gravity.CENTER)
                }
                dialog.show()
                sheet.hide()
            }
        }
    }
}
