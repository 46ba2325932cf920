/*
 * A bottom-sheet dialog that asks for a password and hands it to the caller through
 * onPasswordConfirm. The caller sets forRemove and onPasswordConfirm before the view is built.
 * onViewCreated reads forRemove once to pick the title and info text, and wires the visibility
 * toggle, Cancel and Save. Save rejects empty or whitespace-only input with a toast; otherwise it
 * passes the text to the callback and dismisses. onCreateDialog clears the sheet container's
 * background each time the dialog is shown.
 */
package com.briteto.pdfreader.pdfviewer.v4.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.FragmentV4PasswordBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class V4PasswordFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated, so the listeners below can use
     * it; reading it before that throws.
     */
    lateinit var binding: FragmentV4PasswordBinding

    /**
     * Read only once, in onViewCreated, so changing it after the view exists does not update the
     * title or info text.
     */
    var forRemove = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentV4PasswordBinding.inflate(inflater,container,false)
        return binding.root
    }

    /**
     * If this is null, Save still validates and dismisses, but the password goes nowhere.
     */
    var onPasswordConfirm : ((String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Make the bottom sheet background transparent
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            ) as FrameLayout
            bottomSheet.setBackgroundResource(android.R.color.transparent)
        }
        return dialog
    }

    override fun getTheme(): Int {
        return R.style.Widget_AppTheme_BottomSheet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Toggle password visibility
        binding.togglePasswordVisibility.setOnClickListener {
            // The check is an exact match against this one flag pair. Any other input type,
            // including a layout value with extra flags, falls to the else branch, so the first
            // tap hides the text.
            if (binding.passwordEditText.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                binding.passwordEditText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                binding.togglePasswordVisibility.setImageResource(R.drawable.v4_visibility)
            } else {
                binding.passwordEditText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                binding.togglePasswordVisibility.setImageResource(R.drawable.v4_visibility_off) // Change icon to "hidden" state
            }
            // Move cursor to end of text
            binding.passwordEditText.setSelection(binding.passwordEditText.text.length)
        }

        // Handle Cancel button click
        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        if(forRemove){
            binding.titleTextView.text = getString(R.string.remove_password)
            binding.infoTextView.text = getString(R.string.remove_password_info)
        }else {
            binding.titleTextView.text = getString(R.string.set_password)
            binding.infoTextView.text = getString(R.string.please_remember_the_password_otherwise_you_will_not_be_able_to_open_this_file)
        }
        binding.saveButton.setOnClickListener {
            if(binding.passwordEditText.text.isNullOrEmpty()){
                Toast.makeText(requireActivity(), "Please enter password", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // This catches input such as three spaces, which passed the empty check above. Input
            // that is not blank is passed on untrimmed, so " ab " arrives with its spaces.
            if(binding.passwordEditText.text.isBlank()){
                Toast.makeText(requireActivity(), "Password cannot be blank", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            onPasswordConfirm?.invoke(binding.passwordEditText.text.toString())
            dismiss()
        }
    }
}
