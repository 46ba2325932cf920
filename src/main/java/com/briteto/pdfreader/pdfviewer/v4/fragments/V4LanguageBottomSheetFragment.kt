/*
 * Presents a bottom sheet where the user picks a translation language from the shared langs list,
 * with a search box that narrows the list by each language's localized name. The adapter starts
 * with the language already stored in AppUtils selected. Continue writes the adapter's current
 * selection back to AppUtils, passes it to callback and closes the sheet. Which theme the sheet
 * uses depends on whether it was built through newInstanceOverrideTheme.
 */
package com.briteto.pdfreader.pdfviewer.v4.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.FragmentV4LanguageBottomBinding
import com.briteto.pdfreader.pdfviewer.v4.adapters.V4LanguageSelectAdapter
import com.briteto.pdfreader.pdfviewer.v4.models.langs
import com.briteto.pdfreader.pdfviewer.v4.utils.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class V4LanguageBottomSheetFragment : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentV4LanguageBottomBinding
    private lateinit var mAdapter: V4LanguageSelectAdapter
    /**
     * Receives the selected language after it has been stored; when it is null the choice is still
     * saved but nobody is notified.
     */
    var callback: ((String) -> Unit)? = null

    /**
     * Only the presence of the key is checked, not its boolean value, so newInstanceOverrideTheme
     * gives the light editor theme and a plain constructor gives the bottom sheet style.
     */
    override fun getTheme(): Int {
        return if (arguments != null && arguments!!.containsKey(
                ARGS_OVERRIDE_THEME
            )
        ) R.style.PDFEditorTheme_Light else R.style.Widget_AppTheme_BottomSheet
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container is looked up only once the dialog is showing, because it exists only
        // then; the cast assumes the Material container is a FrameLayout.
        dialog.setOnShowListener {
            val bottomSheetDialog = dialog
            val bottomSheet = bottomSheetDialog
                .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.setBackgroundResource(android.R.color.transparent)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentV4LanguageBottomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = V4LanguageSelectAdapter()
        mAdapter.callback = {

        }
        // Preselecting the stored language means pressing Continue without tapping anything keeps
        // the current choice.
        mAdapter.selected = AppUtils.getTranslationLanguage()
        binding.rcvSolution.layoutManager = LinearLayoutManager(requireActivity())
        binding.rcvSolution.adapter = mAdapter

        binding.rcvSolution.layoutParams

        mAdapter.updateList(langs)

        binding.searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Each entry's name is a string resource id, resolved through the activity and matched
            // case-insensitively. For example, typing "eng" keeps every language whose localized
            // name contains "eng", and clearing the box restores the full list.
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                if (s.isBlank() || s.isEmpty()) {
                    mAdapter.updateList(langs)
                }
                else mAdapter.updateList(langs.filter {
                    requireActivity().getString(it.name).contains(binding.searchBox.text.toString(), true)
                })
            }
        })
        binding.btnContinue.setOnClickListener {
            // The language is saved before the callback runs, so a callback that reads AppUtils
            // already sees the new value.
            AppUtils.setTranslationLanguage(mAdapter.selected)
            callback?.invoke(mAdapter.selected)
            dismiss()
        }
    }

    companion object {
        const val ARGS_OVERRIDE_THEME = "args_override_theme"

        @JvmStatic
        fun newInstanceOverrideTheme(): V4LanguageBottomSheetFragment {
            val fragment = V4LanguageBottomSheetFragment()
            val args = Bundle()
            args.putBoolean(ARGS_OVERRIDE_THEME, true)
            fragment.arguments = args
            return fragment
        }
    }
}
