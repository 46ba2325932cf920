/*
 * Handles a click on a folder's action entry by opening a centred bottom-sheet dialog for that
 * folder, with the dialog chosen by mode. Mode 0 shows a rename dialog filled in with the folder's
 * current name. Any other mode shows a confirmation dialog. In both, one button only dismisses the
 * dialog and the other passes the work to a separate listener. The overlay panel is hidden once
 * the dialog is shown.
 */
package app.home

import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.databinding.ConfirmationDialogBinding
import app.databinding.RenameDialogBinding
import app.chat.adapter.DialogClickListener
import app.filelist.bindDismissToLifecycle
import app.filelist.OverlayPanel
import com.briteto.pdfreader.pdfviewer.R
import pdf.files.FolderItem
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File

class FileActionListener(val fragment: AllFilesFragment, val item: FolderItem, val callback: OverlayPanel, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(mode){
            0->{
                val file = File(item.path)
                val dialog = BottomSheetDialog(fragment.requireActivity(), R.style.DialogStyle).apply {
                    bindDismissToLifecycle(this, fragment.viewLifecycleOwner, {})
                    // requestWindowFeature has to run before setContentView below, because Android
                    // rejects feature requests once content has been set.
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setCancelable(true)
                }
                val binding = RenameDialogBinding.inflate(fragment.layoutInflater)
                dialog.setContentView(binding.root)

                binding.descriptionView.text = fragment.getString(R.string.rename_folder)
                val name = file.name
                // The field starts with the full name as File.name gives it, extension included.
                binding.nameInput.setText(name)
                binding.positiveButton.setOnClickListener {
                    dialog.dismiss()
                }
                // The rename work goes to DialogClickListener, which receives the binding, the
                // file, the fragment and the dialog.
                binding.negativeButton.setOnClickListener(DialogClickListener(binding, file, fragment, dialog))
                // These window settings come after setContentView. The transparent background lets
                // the layout's own background show, and the sheet spans the full width at content
                // height, centred.
                dialog.window?.apply {
                    setBackgroundDrawableResource(android.R.color.transparent)
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.CENTER)
                }
                dialog.show()
                callback.hide()
            }
            else->{
                val file = File(item.path)
                val dialog = BottomSheetDialog(fragment.requireActivity(), R.style.DialogStyle).apply {
                    bindDismissToLifecycle(this, fragment.viewLifecycleOwner, {})
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setCancelable(true)
                }
                val binding = ConfirmationDialogBinding.inflate(fragment.layoutInflater)
                dialog.setContentView(binding.root)
                binding.confirmButton.setOnClickListener { dialog.dismiss() }
                // This button's action goes to ActionClickListener, which receives 19, the dialog,
                // the fragment and the file.
                binding.cancelButton.setOnClickListener(
                    com.bririzo.tools.ai.adapter.ActionClickListener(19, dialog, fragment, file)
                )
                dialog.window?.apply {
                    setBackgroundDrawableResource(android.R.color.transparent)
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.CENTER)
                }
                dialog.show()
                callback.hide()
            }
        }
    }
}
