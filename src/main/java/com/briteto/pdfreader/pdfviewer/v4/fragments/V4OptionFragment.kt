/*
 * Displays an options bottom sheet for an open document, showing the file's name and description
 * along with rows for actions such as bookmark, share, convert, print, password, compress, speech,
 * text mode, auto scroll, go to page and orientation. Labels for the toggle rows are chosen from
 * fields the host sets before showing the sheet, and from ReaderView's current scroll direction.
 * Every row tap notifies the OnOptionListener and then dismisses the sheet. When the dialog
 * appears, the sheet is forced fully open.
 */
package com.briteto.pdfreader.pdfviewer.v4.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.artifex.mupdfdemo.ReaderView
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.V4OptionDialogBinding
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class V4OptionFragment : BottomSheetDialogFragment() {
    lateinit var binding: V4OptionDialogBinding
    var callback: OnOptionListener? = null

    /**
     * These four fields are read only once, in onViewCreated, so they must be set before the
     * fragment is shown; changing them later does not update the labels.
     */
    var fileName: String = ""
    var fileDes: String = ""
    var fav: Boolean = false
    /**
     * When true, the row offers to remove the password; when false, it offers to set one.
     */
    var needPassword: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = V4OptionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            val bottomSheetDialog = dialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.setBackgroundResource(android.R.color.transparent)
            // Opening the sheet expanded makes all option rows visible at once instead of starting
            // in the collapsed peek height.
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun getTheme(): Int {
        return R.style.Widget_AppTheme_BottomSheet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvFileName.text = "$fileName"
        binding.tvDate.text = "$fileDes"
        binding.tvSetPassword.text =
            if (!needPassword) getString(R.string.set_password) else getString(R.string.remove_password)
        binding.tvBookmark.text =
            if (!fav) getString(R.string.add_bookmark) else getString(R.string.remove_bookmark)
        // The label names the opposite of the current global scroll direction, so while horizontal
        // scrolling is on, the row offers vertical view.
        binding.textViewOrientation.text =
            if (ReaderView.isHorizontalScrolling()) {
                getString(R.string.vertica_view)
            } else {
                getString(R.string.horizontal_view)
            }
        // Every row follows the same order: notify the callback if one is set, then dismiss. With
        // a null callback, a tap only closes the sheet.
        binding.lnlBookmark.setOnClickListener {
            callback?.onBookmark()
            dismiss()
        }
        binding.lnlShare.setOnClickListener {
            callback?.onShare()
            dismiss()
        }
        binding.lnlConvert.setOnClickListener {
            callback?.onPDFToDocx()
            dismiss()
        }
        binding.lnlPrint.setOnClickListener {
            callback?.onPrint()
            dismiss()
        }
        binding.lnlSetPassword.setOnClickListener {
            callback?.onSetPassword()
            dismiss()
        }
        binding.lnlCompress.setOnClickListener {
            callback?.onCompressPDF()
            dismiss()
        }
        binding.lnlTextToSpeech.setOnClickListener {
            callback?.onTextToSpeech()
            dismiss()
        }
        binding.lnlTextMode.setOnClickListener {
            callback?.onTextMode()
            dismiss()
        }
        binding.lnlAutoScroll.setOnClickListener {
            callback?.onAutoScrollView()
            dismiss()
        }
        binding.lnlGotoPage.setOnClickListener {
            callback?.onGotoPage()
            dismiss()
        }
        binding.lnlHorizontalView.setOnClickListener {
            callback?.onHorizontalView()
            dismiss()
        }
    }


}
