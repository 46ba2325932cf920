/*
 * Shows a bottom sheet of languages with a search box that filters the list, and reports the
 * picked code, name and tag through ICallBack when the action button is tapped. The list comes
 * from the Locale list passed to newInstance, headed by an "Auto detect" entry, or else from a
 * built-in list with the device language moved to the top. onCreateView binds the views by hand,
 * then onViewCreated runs initView, which wires the adapter, the search watcher and the two click
 * handlers. Row selection writes countryCode, countryName and tag and shows the bottom bar, and
 * the translate click reads those three fields. setInsetListener, when a caller attaches it, keeps
 * the sheet's bottom padding in step with the keyboard.
 */
package com.bririzo.tools.ai.dialog

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bririzo.tools.ai.adapter.SetLanguageAdapter
import com.bririzo.tools.ai.base.gone
import com.bririzo.tools.ai.base.visible
import com.bririzo.tools.ai.utils.LanguageUtils
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.BottomSheetSetLanguageBinding
import java.util.ArrayList
import java.util.Locale

class SetLanguageBottomSheet : BottomSheetDialogFragment() {

    interface ICallBack {
        fun onTranslate(countryCode: String, countryName: String, tag: String?)
    }

    companion object {
        /** Click handlers, named so LanguageSheetClickListener can call them. */
        @JvmStatic
        fun onTranslateClick(sheet: SetLanguageBottomSheet, view: View) = with(sheet) {
            // A null listenerX drops the selection, but the sheet is still dismissed. If no row
            // was ever picked, the field defaults are sent.
            listenerX?.onTranslate(countryCode, countryName, tag)
            dismiss()
        }

        @JvmStatic
        fun onClearSearchClick(sheet: SetLanguageBottomSheet, it: View) = with(sheet) {
            // Focus is cleared and the keyboard hidden before the text is emptied. Clearing the
            // text fires onTextChanged with an empty query, which resets the filter and hides the
            // clear icon.
            binding.etSearchPlantum.clearFocus()
            (it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                it.windowToken, 0
            )
            binding.etSearchPlantum.text?.clear()
        }

        @JvmStatic
        fun newInstance(locales: ArrayList<Locale>): SetLanguageBottomSheet {
            // Any sheet built here has arguments, and initView uses that to pick the title and
            // button labels.
            return SetLanguageBottomSheet().apply {
                arguments = Bundle().apply {
                    putSerializable("locales", locales)
                }
            }
        }
    }

    override fun getTheme(): Int {
        return mu.bruno.lib.R.style.Widget_AppTheme_BottomSheet
    }

    lateinit var binding: BottomSheetSetLanguageBinding
    var listenerX: ICallBack? = null
    private var setLanguageAdapter: SetLanguageAdapter? = null
    /**
     * These defaults are only sent if the action button is tapped before any row is selected.
     */
    private var countryCode = "vi"
    private var countryName = "Vietnamese"
    private var tag: String? = null
    /**
     * The running animator is kept so the next inset pass can cancel it before it starts a new
     * one.
     */
    private var paddingAnimator: ValueAnimator? = null
    override fun isCancelable(): Boolean {
        return true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The design_bottom_sheet container is looked up on show, since the dialog's own layout
        // exists only by then.
        dialog.setOnShowListener {
            (dialog.findViewById<View>(mu.bruno.lib.R.id.design_bottom_sheet) as FrameLayout)
                .setBackgroundResource(android.R.color.transparent)
        }
        return dialog

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_set_language, container, false)
        // Bind the child views; the id of the first missing one is reported
        var missingId = R.id.clSearch
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) != null) {
            missingId = R.id.etSearchPlantum
            val etSearchPlantum = ViewBindings.findChildViewById<AppCompatEditText>(view, missingId)
            if (etSearchPlantum != null) {
                missingId = R.id.flBottom
                val flBottom = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                if (flBottom != null) {
                    missingId = R.id.ivCloseSearch
                    val ivCloseSearch = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                    if (ivCloseSearch != null) {
                        missingId = R.id.ivSearchPlantum
                        if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) != null) {
                            missingId = R.id.rcvLanguage
                            val rcvLanguage = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                            if (rcvLanguage != null) {
                                missingId = R.id.tvTitle
                                val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                if (tvTitle != null) {
                                    missingId = R.id.tvTranslate
                                    val tvTranslate = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                    if (tvTranslate != null) {
                                        binding = BottomSheetSetLanguageBinding(
                                            view as FrameLayout,
                                            etSearchPlantum,
                                            flBottom,
                                            ivCloseSearch,
                                            rcvLanguage,
                                            tvTitle,
                                            tvTranslate
                                        )
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    /**
     * Returns at once if the sheet is already added. Otherwise it removes this instance from the
     * manager, allowing state loss, before showing it. Exceptions are printed and swallowed, so a
     * failed show leaves no sheet and no error for the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded)
            return
        try {
            val ft = manager.beginTransaction()
            ft.remove(this)
            ft.commitAllowingStateLoss()
            super.show(manager, tag)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismissing only while added, and allowing state loss, lets this run after the host has saved
     * its state. Exceptions are printed, not rethrown.
     */
    override fun dismiss() {
        if (isAdded)
            try {
                super.dismissAllowingStateLoss()
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
    }

    fun initView() {
        // The adapter must pass a non-null item, because it!! throws otherwise. The picked values
        // stay in the fields until the action button reads them.
        setLanguageAdapter = SetLanguageAdapter {
            countryCode = it!!.key
            countryName = it.name
            tag = it.tag
            binding.flBottom.visible()
        }
        // getLanguages yields non-null items, copied into a nullable-element list because
        // setSource takes that type.
        setLanguageAdapter?.setSource(ArrayList<LanguageUtils.Language?>(getLanguages()))
        binding.rcvLanguage.adapter = setLanguageAdapter
        // With arguments (built by newInstance) the sheet reads as a language picker with a "next"
        // button. Without them it reads as a translate-to picker.
        if (arguments != null) {
            binding.tvTitle.text = getString(R.string.language)
            binding.tvTranslate.text = getString(mu.bruno.lib.R.string.next)
        } else {
            binding.tvTitle.text = getString(R.string.translate_to)
            binding.tvTranslate.text = getString(R.string.translate)
        }
        binding.etSearchPlantum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The query is trimmed, so "  fr " filters as "fr" and a box of spaces counts as
                // empty.
                val query = s.toString().trim()
                setLanguageAdapter?.filter(query)
                if (query.isEmpty()) binding.ivCloseSearch.gone() else binding.ivCloseSearch.visible()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        binding.tvTranslate.setOnClickListener { onTranslateClick(this, it) }
        binding.ivCloseSearch.setOnClickListener { onClearSearchClick(this, it) }
    }

    /**
     * On each insets pass while the fragment is neither detached nor removing, an open keyboard
     * forces the sheet to EXPANDED. Then the root's bottom padding is animated from its current
     * value to the keyboard height: opening to 800px runs 0→800 over 250 ms, and closing runs
     * 800→0 over 200 ms. Once the fragment is detached or removing, the listener clears itself.
     */
    fun setInsetListener(view: View?) {
        if (view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
                if (!isDetached && !isRemoving) {
                    val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    if (imeBottom > 0) {
                        dialog?.findViewById<View>(mu.bruno.lib.R.id.design_bottom_sheet)?.let {
                            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                    // Animate the bottom padding to follow the keyboard height
                    paddingAnimator?.cancel()
                    val animator = ValueAnimator.ofInt(binding.root.paddingBottom, imeBottom)
                    paddingAnimator = animator
                    animator.duration = if (imeBottom == 0) 200L else 250L
                    animator.addUpdateListener {
                        binding.root.setPadding(0, 0, 0, it.animatedValue as Int)
                    }
                    animator.start()
                    // The insets are returned unconsumed, so child views still receive them.
                    return@setOnApplyWindowInsetsListener insets
                }
                view.setOnApplyWindowInsetsListener(null)
                insets
            }
        }
    }

    /**
     * This is the fallback list, shown in this order apart from the device language moved first.
     * Each key is compared exactly with the system locale's language code.
     */
    private fun sourceLanguage() = arrayListOf(
        LanguageUtils.Language(getString(R.string.english), "en", R.drawable.ic_english),
        LanguageUtils.Language(getString(R.string.dutch), "nl", R.drawable.ic_nethelands),
        LanguageUtils.Language(getString(R.string.spanish), "es", R.drawable.ic_spanish),
        LanguageUtils.Language(getString(R.string.french), "fr", R.drawable.ic_french),
        LanguageUtils.Language(getString(R.string.italian), "it", R.drawable.ic_italia),
        LanguageUtils.Language(getString(R.string.korean), "ko", R.drawable.ic_korean),
        LanguageUtils.Language(getString(R.string.hindi), "hi", R.drawable.ic_hindi),
        LanguageUtils.Language(getString(R.string.malay), "ms", R.drawable.ic_malaysia),
        LanguageUtils.Language(getString(R.string.german), "de", R.drawable.ic_german),
        LanguageUtils.Language(getString(R.string.russian), "ru", R.drawable.ic_russia),
        LanguageUtils.Language(getString(R.string.hebrew), "iw", R.drawable.ic_jewish),
        LanguageUtils.Language(getString(R.string.arabic), "ar", R.drawable.ic_arabic),
        LanguageUtils.Language(getString(R.string.bengali), "bn", R.drawable.ic_bengal),
        LanguageUtils.Language(getString(R.string.portuguese), "pt", R.drawable.ic_portuguese),
        LanguageUtils.Language(getString(R.string.indonesian), "id", R.drawable.ic_indonesia),
        LanguageUtils.Language(getString(R.string.urdu), "ur", R.drawable.ic_urdu),
        LanguageUtils.Language(getString(R.string.japanese), "ja", R.drawable.ic_japan),
        LanguageUtils.Language(getString(R.string.chinese), "zh", R.drawable.ic_china),
        LanguageUtils.Language(getString(R.string.danish), "da", R.drawable.ic_denmark),
        LanguageUtils.Language(getString(R.string.irish), "ga", R.drawable.ic_ireland),
        LanguageUtils.Language(getString(R.string.vietnamese), "vi", R.drawable.ic_vietnam),
    )

    /**
     * From API 33 (TIRAMISU) the typed getSerializable is used, and below it the deprecated
     * untyped one. Any exception, such as a failed cast, is swallowed and falls back to the
     * built-in list.
     */
    private fun getLanguages(): ArrayList<LanguageUtils.Language> {
        try {
            val locales = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("locales", ArrayList::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable("locales") as ArrayList<*>?
            }
            // locales is null when the sheet has no arguments, for example when it was built with
            // the plain constructor. An empty list gives only the "Auto detect" row.
            if (locales != null) {
                @Suppress("UNCHECKED_CAST")
                val locals = locales as ArrayList<Locale>
                val languages = arrayListOf<LanguageUtils.Language>()
                languages.add(
                    LanguageUtils.Language(
                        "Auto detect",
                        "auto",
                        null
                    )
                )
                // Each locale becomes a row holding its English display name, bare language code
                // and full tag. For pt-BR that is "Portuguese (Brazil)", "pt" and "pt-BR".
                locals.forEach {
                    languages.add(
                        LanguageUtils.Language(
                            it.getDisplayName(Locale.ENGLISH), it.language,
                            it.toLanguageTag()
                        )
                    )
                }
                return languages
            }
        } catch (e: Exception) {
        }
        return getLanguageWithPreferFirst()

    }

    /**
     * Reads the device-wide configuration, not this fragment's context. For system language "fr",
     * French moves from index 3 to 0, giving French, English, Dutch, Spanish and so on. With no
     * match, the order is unchanged.
     */
    private fun getLanguageWithPreferFirst(): ArrayList<LanguageUtils.Language> {
        val source = this.sourceLanguage()
        val systemLanguage = Resources.getSystem().configuration.locales[0]?.language

        // Find language matching the system language (if exists)
        val selectedLanguage = source.find { it.key == systemLanguage }

        // Move selected language to the top if found
        selectedLanguage?.let {
            // find returns the first entry with a matching key, so only that one entry moves to
            // the top.
            source.remove(it)
            source.add(0, it) // Insert at the first position
        }

        return source
    }

}
