/*
 * Handles taps in the menu for a PdfFileItem with a single listener class whose integer action
 * picks the step. Favorite toggles update the item, the persisted favorite list and the activity's
 * shared favorite state in that order. Rename and delete confirmation open centred bottom sheets,
 * and delete confirmation wires its cancel button to a new listener of this class in DELETE mode.
 * The delete branch removes the file from disk, the activity's list, the adapter items and
 * SharedState.pendingFiles. Each branch dismisses the sheet that launched it.
 */
package app.alltools

import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import androidx.core.view.FileListUtils
import app.chat.adapter.DialogClickListener
import app.databinding.ConfirmationDialogBinding
import app.databinding.RenameDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.filelist.DismissDialogListener
import app.filelist.PdfFileItem
import app.filelist.SharedState
import app.util.MathUtils
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import java.io.File

class FolderItemActionListener(
    val activity: FolderActivity,
    val fileItem: PdfFileItem,
    val dialog: BottomSheetDialog,
    val action: Int
) : View.OnClickListener {
    /**
     * The arguments are reordered so that this signature differs from the primary constructor. The
     * action is passed through unchanged.
     */
    constructor(fileItem: PdfFileItem, activity: FolderActivity, dialog: BottomSheetDialog, action: Int) : this(activity, fileItem,dialog,action)
    override fun onClick(v: View?) {

        when (action) {
            // TOGGLE_FAV and FAVORITE run the same steps. For example, if favorite is false it
            // becomes true, and true is then passed to both MathUtils and FolderActivity. Each tap
            // flips the value again.
            TOGGLE_FAV -> {

                fileItem.favorite = !fileItem.favorite
                MathUtils.updateFavoriteList(
                    activity.applicationContext,
                    fileItem.absolutePath.toString(),
                    fileItem.favorite
                )
                FolderActivity.updateFavoriteState(fileItem.absolutePath.toString(), fileItem.favorite)
                dialog.dismiss()
            }

            SHARE_FILE -> {

                FileListUtils.shareFile(activity, fileItem.absolutePath)
                dialog.dismiss()
            }

            PROPERTIES -> {

                // PROPERTIES and UNFAVORITE both pass the item to handleFileAction, so the two
                // constants behave alike here.
                activity.handleFileAction(fileItem)
                dialog.dismiss()
            }

            FAVORITE -> {
                fileItem.favorite = !fileItem.favorite
                MathUtils.updateFavoriteList(
                    activity.applicationContext,
                    fileItem.absolutePath.toString(),
                    fileItem.favorite
                )
                FolderActivity.updateFavoriteState(fileItem.absolutePath.toString(), fileItem.favorite)
                dialog.dismiss()
            }

            RENAME -> {
                val sheetDialog = BottomSheetDialog(activity, R.style.DialogStyle)
                sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                sheetDialog.setCancelable(true)
                val binding = RenameDialogBinding.inflate(activity.layoutInflater)
                sheetDialog.setContentView(binding.root)
                // The text after the last dot is removed, so "report.v2.pdf" shows as "report.v2".
                // A name with no dot is shown whole.
                binding.nameInput.setText(fileItem.name?.substringBeforeLast("."))
                binding.positiveButton.setOnClickListener(DismissDialogListener(sheetDialog, 11))
                // The negative button gets DialogClickListener with 7, the binding, the item and
                // the sheet. The positive button only dismisses the sheet, with 11.
                binding.negativeButton.setOnClickListener(
                    DialogClickListener(
                        7,
                        binding,
                        fileItem,
                        activity,
                        sheetDialog
                    )
                )
                sheetDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                sheetDialog.window?.setLayout(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                sheetDialog.window?.setGravity(Gravity.CENTER)
                sheetDialog.show()
                dialog.dismiss()
            }

            SHARE -> {

                FileListUtils.shareFile(activity, fileItem.absolutePath)
                dialog.dismiss()
            }

            CONFIRM_DELETE -> {
                val build = BottomSheetDialog(activity)
                build.requestWindowFeature(Window.FEATURE_NO_TITLE)
                build.setCancelable(true)
                val binding = ConfirmationDialogBinding.inflate(activity.layoutInflater)
                build.setContentView(binding.root)
                // The cancel button is given the DELETE listener, and the confirm button only
                // dismisses the sheet, with 12.
                binding.cancelButton.setOnClickListener(
                    FolderItemActionListener(fileItem,activity,build,DELETE)
                )
                binding.confirmButton.setOnClickListener(DismissDialogListener(build, 12))
                build.window?.setBackgroundDrawableResource(android.R.color.transparent)
                build.window?.setLayout(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                build.window?.setGravity(Gravity.CENTER)
                build.show()
                dialog.dismiss()
            }

            UNFAVORITE -> {

                activity.handleFileAction(fileItem)
                dialog.dismiss()
            }

            else -> {

                // The boolean from delete() is not used, so the removals below run whether or not
                // the file was removed from disk.
                File(fileItem.absolutePath.toString()).delete()
                // Drop the deleted file from the activity's list and from the adapter
                val index =
                    activity.fileList.indexOfFirst { it.absolutePath == fileItem.absolutePath }
                if (index != -1) {
                    activity.fileList.removeAt(index)
                }
                // Adapter items are pairs that are matched on first.absolutePath, and first may be
                // null. The same index is passed to notifyItemRemoved so the adapter's rows stay
                // aligned with items.
                val index2 =
                    activity.fileAdapter.items.indexOfFirst { it.first?.absolutePath == fileItem.absolutePath }
                if (index2 != -1) {
                    activity.fileAdapter.items.removeAt(index2)
                    activity.fileAdapter.notifyItemRemoved(index2)
                }
                dialog.dismiss()
                activity.refreshList()
                // The item is removed from the shared pending set after the list is refreshed.
                SharedState.pendingFiles.remove(fileItem)

            }
        }

    }

    /**
     * Actions run from 0 to 8, and the when has no branch for DELETE. Any value outside 0 to 7,
     * including 8, falls to the delete branch.
     */
    companion object{
        const val TOGGLE_FAV = 0
        const val SHARE_FILE = 1
        const val PROPERTIES = 2
        const val FAVORITE = 3
        const val RENAME = 4
        const val SHARE = 5
        const val CONFIRM_DELETE = 6
        const val UNFAVORITE = 7
        const val DELETE = 8
    }
}
