/*
 * Bottom sheet asking the user to make the app the default PDF viewer. Continue copies the asset
 * simple.pdf to a file, exposes it through the app's FileProvider and starts an ACTION_VIEW intent
 * for application/pdf, setting the is_default preference first. Every dismissal, whether by the
 * close icon, by a failure or otherwise, runs the shared onDismissCallback.
 */
package com.briteto.pdfreader.pdfviewer.v4.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import androidx.core.content.FileProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.SharedPrefUtils
import com.briteto.pdfreader.pdfviewer.databinding.FragmentSetAsDefaultBinding
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import java.util.Locale

class SetAsDefaultBottomSheet : BottomSheetDialogFragment() {
    lateinit var binding: FragmentSetAsDefaultBinding

    companion object {
        /**
         * Kept in the companion, so one callback is shared by every instance and stays set after
         * the sheet is gone.
         */
        var onDismissCallback: (() -> Unit)? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSetAsDefaultBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTheme(): Int {
        return R.style.Widget_AppTheme_BottomSheet
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Once the dialog is shown, the Material sheet container is made transparent, so only
            // this sheet's own layout paints a background.
            setOnShowListener {
                (findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout).apply {
                    setBackgroundResource(android.R.color.transparent)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback runs before the base class handles the dismissal.
        onDismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        App.trackingEvent("user_set_as_default")

        binding.multiText.text = String.format(
            Locale.getDefault(),
            getString(R.string.set_as_default),
            getString(R.string.app_name)
        )

        binding.icClose.setOnClickListener {
            dismiss()
        }

        binding.btnContinue.setOnClickListener {
            try {
                App.trackingEvent("click_set_as_default")
                val pathFile =
                    FileUtils.extractAssetToCacheFile(requireActivity(), "simple.pdf")
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    putExtra("set_default", true)

                    val file = File(pathFile)
                    // An empty file is created if nothing exists at the path, so the viewer that
                    // opens the uri still finds a file.
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    addCategory(Intent.CATEGORY_DEFAULT)
                    // A file: uri may not leave the app, so the viewers get the file through the
                    // app's FileProvider, with read access granted.
                    setDataAndType(
                        FileProvider.getUriForFile(requireActivity(), "${requireActivity().packageName}.provider", file),
                        "application/pdf"
                    )
                    // NO_HISTORY keeps the launched viewer activity off the history stack once the
                    // user leaves it.
                    flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    // Written before startActivity, so the flag is saved even when no activity
                    // accepts the intent.
                    SharedPrefUtils.saveData(requireActivity(), "is_default", true)
                }

                requireActivity().startActivity(intent)
            } catch (e: Exception) {
                dismiss()
                e.printStackTrace()
            }
        }
    }
}
