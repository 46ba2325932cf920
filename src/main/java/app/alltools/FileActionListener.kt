/*
 * Handles taps in the menus for a converted file, described by ConvertSpec, with a single listener
 * class whose action field picks the step. RENAME opens a centred rename sheet. CONFIRM_DELETE
 * opens a confirmation sheet whose cancel button gets a new listener of this class in DELETE mode.
 * DELETE removes the file from disk, the activity's list, the convert store and the adapter. Each
 * step closes the sheet that launched it.
 */
package app.alltools

import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.sysafen.ezteditor.feature.smartactions.SmartActionOrRenameClickListener
import app.dispatch.AppHelper
import app.databinding.ConfirmationDialogBinding
import app.databinding.RenameDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.filelist.DismissDialogListener
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec
import java.io.File

class FileActionListener(val activity: FolderActivity,
                         val item: ConvertSpec,
                         val dialog: BottomSheetDialog,
                         val action: Int
) : View.OnClickListener {

    /**
     * The parameters are in a different order from the primary constructor, so the two signatures
     * do not clash. Calls that use this order always get action DELETE.
     */
    constructor(item: ConvertSpec,
                activity: FolderActivity,
                dialog: BottomSheetDialog
    ) : this(activity, item,dialog, DELETE)
    override fun onClick(v: View?) {
        when (action) {

            RENAME ->{
                // pathConverted is the file path here and in the delete branch, where it
                // is compared against absolutePath.
                val originalFile = File(item.pathConverted)
                // The rename sheet is styled, has no title, is centred, spans the full width and
                // wraps its height. The transparent background lets the layout draw its own shape.
                val sheetDialog = BottomSheetDialog(activity, R.style.DialogStyle)
                sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                sheetDialog.setCancelable(true)
                val binding = RenameDialogBinding.inflate(activity.layoutInflater)
                sheetDialog.setContentView(binding.root)
                // The name field starts with the file name minus its extension, so "scan.pdf"
                // shows as "scan".
                binding.nameInput.setText(originalFile.nameWithoutExtension)
                binding.positiveButton.setOnClickListener(DismissDialogListener(sheetDialog, 13))
                // The negative button is given the rename handler, with the file, the item, the
                // sheet and the value 1. The positive button only dismisses the sheet, with 13.
                binding.negativeButton.setOnClickListener(
                    SmartActionOrRenameClickListener(binding, originalFile, activity, item, sheetDialog, 1)
                )
                sheetDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                sheetDialog.window?.setLayout(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                sheetDialog.window?.setGravity(Gravity.CENTER)
                sheetDialog.show()
                // The original menu sheet is dismissed only after the new sheet is shown.
                dialog.dismiss()
            }

            CONFIRM_DELETE -> {
                val build = BottomSheetDialog(activity)
                build.requestWindowFeature(Window.FEATURE_NO_TITLE)
                build.setCancelable(true)
                val binding = ConfirmationDialogBinding.inflate(activity.layoutInflater)
                build.setContentView(binding.root)
                // The cancel button is given the DELETE listener, and the confirm button only
                // dismisses the sheet, with 15.
                binding.cancelButton.setOnClickListener(
                    FileActionListener(item,activity, build)
                )
                binding.confirmButton.setOnClickListener(
                    DismissDialogListener(build, 15)
                )
                build.window?.setBackgroundDrawableResource(android.R.color.transparent)
                build.window?.setLayout(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                build.window?.setGravity(Gravity.CENTER)
                build.show()
                dialog.dismiss()
            }

            else -> {


                val files = activity.fileList
                // The list removal, deleteItem and adapter removal run only when delete()
                // returns true. On failure a toast is shown and the lists stay as they were.
                if (File(item.pathConverted).delete()){

                    // The list holds File objects that are matched by absolutePath against
                    // pathConverted. If nothing matches, indexOfFirst returns -1 and the list is
                    // left as it is.
                    val index = files.indexOfFirst { it.absolutePath == item.pathConverted }
                    if (index != -1) {
                        files.removeAt(index)
                    }
                    // The stored convert record and the adapter row are removed only after the
                    // file is deleted from disk.
                    AppHelper.getConvertInstance().deleteItem(item)
                    activity.fileAdapter.removeItem(item)
                }
                else{
                    Toast.makeText(activity,activity.getString(R.string.cant_delete_file),Toast.LENGTH_SHORT).show()
                }
                // The sheet is dismissed and the list is refreshed whether or not the delete
                // succeeded.
                dialog.dismiss()
                activity.refreshList()

            }
        }

    }

    companion object{
        const val RENAME = 0
        const val CONFIRM_DELETE = 1
        const val DELETE = 2
    }
}
