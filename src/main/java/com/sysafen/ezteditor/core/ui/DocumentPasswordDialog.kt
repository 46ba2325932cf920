/*
 * Asks for the password of a protected document and reports it once to the parent FragmentManager
 * under REQUEST_KEY. Callers open it through show, passing a format name for the message and a
 * flag that switches to the wrong-password title and text. The result bundle holds the typed
 * password, or an empty string with cancelled set to true for the cancel button, back press or
 * outside touch.
 */
package com.sysafen.ezteditor.core.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DocumentPasswordDialog : DialogFragment() {
    /**
     * Guards sendResult so only the first of submit, the cancel button or onCancel produces a
     * result.
     */
    private var resultSent = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val format = requireArguments().getString(ARG_FORMAT).orEmpty()
        val wrong = requireArguments().getBoolean(ARG_WRONG)
        // 24dp in pixels for the field's left and right padding; e.g. density 3 gives 72px.
        val horizontal = (24 * resources.displayMetrics.density).toInt()
        val field = TextInputLayout(context, null).apply {
            hint = getString(R.string.office_password_hint)
            endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
            setPadding(horizontal, 0, horizontal, 0)
        }
        val input = TextInputEditText(field.context, null).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            maxLines = 1
            isSingleLine = true
            setSelectAllOnFocus(false)
            // Keeps autofill services away from the field and its children.
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
        field.addView(
            input,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        val dialog = MaterialAlertDialogBuilder(context)
            .setTitle(if (wrong) R.string.office_password_wrong_title else R.string.office_password_title)
            .setMessage(getString(if (wrong) R.string.office_password_wrong_message else R.string.office_password_message, format))
            .setView(field)
            .setNegativeButton(R.string.office_password_cancel) { _, _ -> sendResult(cancelled = true) }
            .setPositiveButton(R.string.office_password_open, null)
            .create()
        dialog.setOnShowListener { onDialogShown(dialog, input, this, it) }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        // Back press or touching outside lands here; the guard drops the result if one was already
        // sent.
        sendResult(cancelled = true)
        super.onCancel(dialog)
    }

    private fun sendResult(password: String = "", cancelled: Boolean = false) {
        if (resultSent) return
        resultSent = true
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_PASSWORD to password, RESULT_CANCELLED to cancelled),
        )
    }

    companion object {
        private const val TAG = "DocumentPasswordDialog"
        private const val ARG_FORMAT = "format"
        private const val ARG_WRONG = "wrong"
        const val REQUEST_KEY = "office-document-password"
        const val RESULT_PASSWORD = "password"
        const val RESULT_CANCELLED = "cancelled"

        /** Runs when the dialog shows: wires the open button and focuses the field. */
        @JvmStatic
        fun onDialogShown(dialog: AlertDialog, input: TextInputEditText, owner: DocumentPasswordDialog, shown: DialogInterface) {
            // The open button's own listener replaces the default one, which would dismiss first.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { submitPassword(owner, input, it) }
            // Focuses the field and asks for the soft keyboard so typing can start at once.
            input.requestFocus()
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }

        /** The open button: sends the typed password and closes the dialog. */
        @JvmStatic
        fun submitPassword(owner: DocumentPasswordDialog, input: TextInputEditText, view: View) = with(owner) {
                // A null text becomes an empty password, sent with cancelled left false.
                sendResult(password = input.text?.toString().orEmpty())
                dismiss()
        }

        fun show(manager: FragmentManager, format: String, wrong: Boolean) {
            // Once state is saved a fragment transaction would be refused, so the call is dropped
            // and no result will arrive.
            if (manager.isStateSaved) return
            (manager.findFragmentByTag(TAG) as? DialogFragment)?.dismissNow()
            DocumentPasswordDialog().apply {
                arguments = bundleOf(ARG_FORMAT to format, ARG_WRONG to wrong)
            }.show(manager, TAG)
        }
    }
}
