/*
 * Handles a click in one of two ways chosen by actionKind: 0 forwards to
 * SmartActionsBottomSheet.onSmartAction, and any other value renames a file from a dialog. The
 * rename path reads the new name from the binding and keeps the old folder and extension. It then
 * updates the stored conversion record and the favourite and recent lists, and posts an Intent on
 * EventBus that carries the old and new paths.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.view.FileListUtils
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec
import app.databinding.RenameDialogBinding
import app.dispatch.AppHelper
import app.filelist.SharedState
import app.util.MathUtils
import org.greenrobot.eventbus.EventBus
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File

class SmartActionOrRenameClickListener(
    @JvmField val firstCaptured: Any,
    @JvmField val secondCaptured: Any,
    @JvmField val thirdCaptured: Any,
    @JvmField val fourthCaptured: Any,
    @JvmField val fifthCaptured: Dialog,
    @JvmField val actionKind: Int
) : View.OnClickListener {

    override fun onClick(
        view: View
    ) {
        // actionKind fixes what the four Any slots hold, so building the listener with the wrong
        // kind fails at the casts.
        when (actionKind) {
            0 -> SmartActionsBottomSheet.onSmartAction(firstCaptured as AiPremiumAccessController, secondCaptured as Context, thirdCaptured as SmartActionsBottomSheet, fourthCaptured as SmartActionId, fifthCaptured, view)
            else -> {
                val binding = firstCaptured as RenameDialogBinding
                val file = secondCaptured as File
                val activity = thirdCaptured as FolderActivity
                val task = fourthCaptured as ConvertSpec
                val dialog = fifthCaptured as BottomSheetDialog
                val mode = FolderActivity.currentMode
                val sorted = SharedState.sortedFlag
                val input = binding.nameInput

                // A blank or already taken name leaves the dialog open for another try; only a
                // rename attempt reaches the dismiss at the end.
                if (FileListUtils.isBlankName(input.text.toString())) {
                    Toast.makeText(activity, activity.getString(R.string.enter_file_name), Toast.LENGTH_SHORT).show()
                    return
                }

                // The name is trimmed and the old extension is kept in the same directory. For
                // example, " report " on a.pdf gives report.pdf. A file with no extension gives
                // "report" with no dot.
                val newFile = File(File(file.absolutePath).parentFile?.absolutePath, input.text.toString().trim() + if (file.extension.isEmpty()) "" else ".${file.extension}")

                if (newFile.exists()) {
                    Toast.makeText(activity, activity.getString(R.string.file_name_is_exist), Toast.LENGTH_SHORT).show()
                    return
                }

                // Only a successful rename updates the record and sends the event, but the dialog
                // closes either way.
                if (file.renameTo(newFile)) {
                    task.pathConverted = newFile.absolutePath
                    AppHelper.getConvertInstance().updateItem(task)
                    // A failure while updating favourites and recents is only printed, so the
                    // event is still posted.
                    try {
                        MathUtils.renameFavoriteAndRecent(activity, file.absolutePath, newFile.absolutePath)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    val event = Intent("RENAME").apply {
                        putExtra("renameNewPath", newFile.absolutePath)
                        putExtra("renameOldPath", file.absolutePath)
                    }
                    EventBus.getDefault().post(event)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.cant_rename_file), Toast.LENGTH_SHORT).show()
                }
                
                dialog.dismiss()
            }
        }
    }
}
