package com.sysafen.ezteditor.core.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Find / replace panel shared by the Docs, Sheets and Slides screens. It holds no search state of
 * its own: every change of the query, replacement or options goes to [setOnUpdate], and the view
 * model's find state comes back through [open], [close] and [render].
 */
class FindReplaceBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var onUpdate: ((String, String, Boolean, Boolean) -> Unit)? = null
    private var onPrevious: (() -> Unit)? = null
    private var onNext: (() -> Unit)? = null
    private var onReplace: (() -> Unit)? = null
    private var onReplaceAll: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    private val findTab = TextView(context)
    private val replaceTab = TextView(context)
    private val queryField = EditText(context)
    private val status = TextView(context)
    private val progress = ProgressBar(context)
    private val previousButton = ImageButton(context)
    private val nextButton = ImageButton(context)
    private val closeButton = ImageButton(context)
    private val matchCase = CheckBox(context)
    private val wholeWord = CheckBox(context)
    private val replaceRow = LinearLayout(context)
    private val replacementField = EditText(context)
    private val replaceButton = TextView(context)
    private val replaceAllButton = TextView(context)

    /** True while [open] fills the fields, so the programmatic changes are not reported back. */
    private var filling = false
    private var replacementAllowed = false
    private var replaceMode = false

    init {
        orientation = VERTICAL
        visibility = GONE
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        setPadding(dp(8f), dp(4f), dp(4f), dp(4f))

        val tabs = LinearLayout(context).apply { orientation = HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
        configureTab(findTab, R.string.find_bar_tab_find)
        configureTab(replaceTab, R.string.find_bar_tab_replace)
        findTab.setOnClickListener(FindBarClickDispatcher(1, FindBarAction(this, 0)))
        replaceTab.setOnClickListener(FindBarClickDispatcher(1, FindBarAction(this, 1)))
        tabs.addView(findTab, LayoutParams(LayoutParams.WRAP_CONTENT, dp(36f)))
        tabs.addView(replaceTab, LayoutParams(LayoutParams.WRAP_CONTENT, dp(36f)))
        tabs.addView(View(context), LayoutParams(0, 1, 1f))
        configureIconButton(closeButton, R.drawable.ic_close, R.string.find_bar_close)
        closeButton.setOnClickListener(ClickDelegate(this, 1))
        tabs.addView(closeButton, LayoutParams(dp(40f), dp(40f)))
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val findRow = LinearLayout(context).apply { orientation = HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
        configureField(queryField, R.string.find_bar_query_hint, EditorInfo.IME_ACTION_SEARCH)
        queryField.setOnEditorActionListener(FindBarEditorListener(this, 0))
        queryField.addTextChangedListener(UpdateWatcher())
        findRow.addView(queryField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        status.textSize = 12f
        status.setTextColor(ContextCompat.getColor(context, R.color.muted))
        status.setPadding(dp(6f), 0, dp(6f), 0)
        findRow.addView(status, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        progress.visibility = GONE
        findRow.addView(progress, LayoutParams(dp(20f), dp(20f)))
        configureIconButton(previousButton, R.drawable.chrome_ic_chevron_left, R.string.find_bar_previous)
        configureIconButton(nextButton, R.drawable.chrome_ic_chevron_right, R.string.find_bar_next)
        previousButton.setOnClickListener(FindBarClickDispatcher(0, FindBarAction(this, 2)))
        nextButton.setOnClickListener(FindBarClickDispatcher(0, FindBarAction(this, 3)))
        findRow.addView(previousButton, LayoutParams(dp(40f), dp(40f)))
        findRow.addView(nextButton, LayoutParams(dp(40f), dp(40f)))
        addView(findRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val options = LinearLayout(context).apply { orientation = HORIZONTAL }
        matchCase.setText(R.string.find_bar_match_case)
        wholeWord.setText(R.string.find_bar_whole_word)
        matchCase.setOnCheckedChangeListener(FindBarCheckListener(this, 1))
        wholeWord.setOnCheckedChangeListener(FindBarCheckListener(this, 0))
        options.addView(matchCase, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        options.addView(wholeWord, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(options, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        replaceRow.orientation = HORIZONTAL
        replaceRow.gravity = Gravity.CENTER_VERTICAL
        configureField(replacementField, R.string.find_bar_replacement_hint, EditorInfo.IME_ACTION_DONE)
        replacementField.setOnEditorActionListener(FindBarEditorListener(this, 1))
        replacementField.addTextChangedListener(UpdateWatcher())
        replaceRow.addView(replacementField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        configureTextButton(replaceButton, R.string.find_bar_replace)
        configureTextButton(replaceAllButton, R.string.find_bar_replace_all)
        replaceButton.setOnClickListener(FindBarClickDispatcher(0, FindBarAction(this, 4)))
        replaceAllButton.setOnClickListener(FindBarClickDispatcher(0, FindBarAction(this, 5)))
        replaceRow.addView(replaceButton, LayoutParams(LayoutParams.WRAP_CONTENT, dp(40f)))
        replaceRow.addView(replaceAllButton, LayoutParams(LayoutParams.WRAP_CONTENT, dp(40f)))
        addView(replaceRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        showTab(replace = false)
    }

    fun setOnUpdate(listener: (query: String, replacement: String, matchCase: Boolean, wholeWord: Boolean) -> Unit) {
        onUpdate = listener
    }

    fun setOnPrevious(listener: () -> Unit) { onPrevious = listener }

    fun setOnNext(listener: () -> Unit) { onNext = listener }

    fun setOnReplace(listener: () -> Unit) { onReplace = listener }

    fun setOnReplaceAll(listener: () -> Unit) { onReplaceAll = listener }

    fun setOnClose(listener: () -> Unit) { onClose = listener }

    fun isOpen(): Boolean = visibility == VISIBLE

    /**
     * Shows the bar filled from the find state. The replace tab is offered only when
     * [replacementAllowed]; [focusReplace] opens on it with the replacement field focused.
     */
    fun open(
        query: String,
        replacement: String,
        matchCase: Boolean,
        wholeWord: Boolean,
        replacementAllowed: Boolean,
        focusReplace: Boolean = false,
    ) {
        filling = true
        try {
            if (queryField.text.toString() != query) queryField.setText(query)
            if (replacementField.text.toString() != replacement) replacementField.setText(replacement)
            this.matchCase.isChecked = matchCase
            this.wholeWord.isChecked = wholeWord
        } finally {
            filling = false
        }
        this.replacementAllowed = replacementAllowed
        visibility = VISIBLE
        showTab(replace = focusReplace && replacementAllowed)
        queryField.setSelection(queryField.text.length)
        // Posted so the keyboard is requested once the bar is laid out.
        post(ViewTaskRunnable(this, 0))
    }

    fun close() {
        if (!isOpen()) return
        hideKeyboard()
        visibility = GONE
    }

    /** Shows the match position (or [status] text), the busy spinner and which buttons apply. */
    fun render(
        currentIndex: Int,
        totalCount: Int,
        status: String,
        busy: Boolean,
        replacementAllowed: Boolean,
        limitReached: Boolean,
    ) {
        this.replacementAllowed = replacementAllowed
        replaceTab.visibility = if (replacementAllowed) VISIBLE else GONE
        if (!replacementAllowed && replaceMode) showTab(replace = false)
        progress.visibility = if (busy) VISIBLE else GONE
        this.status.text = when {
            status.isNotEmpty() -> status
            totalCount <= 0 -> if (queryField.text.isEmpty()) "" else "0/0"
            else -> "${currentIndex + 1}/$totalCount${if (limitReached) "+" else ""}"
        }
        val hasMatches = totalCount > 0 && !busy
        previousButton.isEnabled = hasMatches
        nextButton.isEnabled = hasMatches
        replaceButton.isEnabled = hasMatches && replacementAllowed && currentIndex >= 0
        // Replace-all refuses once the match limit is hit, since not every match is known.
        replaceAllButton.isEnabled = hasMatches && replacementAllowed && !limitReached
    }

    private fun showTab(replace: Boolean) {
        replaceMode = replace
        replaceRow.visibility = if (replace) VISIBLE else GONE
        findTab.isSelected = !replace
        replaceTab.isSelected = replace
        val active = ContextCompat.getColor(context, R.color.wblue)
        val inactive = ContextCompat.getColor(context, R.color.muted)
        findTab.setTextColor(if (replace) inactive else active)
        replaceTab.setTextColor(if (replace) active else inactive)
    }

    private fun dispatchUpdate() {
        if (filling) return
        onUpdate?.invoke(
            queryField.text.toString(),
            replacementField.text.toString(),
            matchCase.isChecked,
            wholeWord.isChecked,
        )
    }

    private fun focusedField(): EditText = if (replaceMode) replacementField else queryField

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(windowToken, 0)
        focusedField().clearFocus()
    }

    private fun configureTab(tab: TextView, text: Int) {
        tab.setText(text)
        tab.textSize = 14f
        tab.gravity = Gravity.CENTER
        tab.setPadding(dp(12f), 0, dp(12f), 0)
        tab.background = selectableBackground(false)
    }

    private fun configureField(field: EditText, hint: Int, imeAction: Int) {
        field.setHint(hint)
        field.textSize = 15f
        field.setSingleLine(true)
        field.imeOptions = imeAction
        field.setTextColor(ContextCompat.getColor(context, R.color.ink))
    }

    private fun configureTextButton(button: TextView, text: Int) {
        button.setText(text)
        button.textSize = 14f
        button.gravity = Gravity.CENTER
        button.setPadding(dp(10f), 0, dp(10f), 0)
        button.setTextColor(ContextCompat.getColor(context, R.color.wblue))
        button.background = selectableBackground(false)
    }

    private fun configureIconButton(button: ImageButton, drawable: Int, description: Int) {
        button.setImageResource(drawable)
        button.contentDescription = context.getString(description)
        button.setColorFilter(ContextCompat.getColor(context, R.color.ink))
        button.setPadding(dp(8f), dp(8f), dp(8f), dp(8f))
        button.background = selectableBackground(true)
    }

    private fun selectableBackground(borderless: Boolean) = TypedValue().let { value ->
        val attr = if (borderless) android.R.attr.selectableItemBackgroundBorderless else android.R.attr.selectableItemBackground
        context.theme.resolveAttribute(attr, value, true)
        ContextCompat.getDrawable(context, value.resourceId)
    }

    private fun dp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private inner class UpdateWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = dispatchUpdate()
    }

    companion object {
        @JvmStatic
        fun openFindTab(bar: FindReplaceBar) {
            bar.showTab(replace = false)
            bar.queryField.requestFocus()
        }

        /** The replace tab; ignored while the document cannot be edited. */
        @JvmStatic
        fun openReplaceMode(bar: FindReplaceBar) {
            if (!bar.replacementAllowed) return
            bar.showTab(replace = true)
            bar.replacementField.requestFocus()
        }

        @JvmStatic
        fun invokePrevious(bar: FindReplaceBar) {
            bar.onPrevious?.invoke()
        }

        @JvmStatic
        fun invokeNext(bar: FindReplaceBar) {
            bar.onNext?.invoke()
        }

        @JvmStatic
        fun invokeReplace(bar: FindReplaceBar) {
            if (bar.replacementAllowed) bar.onReplace?.invoke()
        }

        @JvmStatic
        fun invokeReplaceAll(bar: FindReplaceBar) {
            if (bar.replacementAllowed) bar.onReplaceAll?.invoke()
        }

        @JvmStatic
        fun onMatchCaseChanged(bar: FindReplaceBar, checkBox: CompoundButton, checked: Boolean) = bar.dispatchUpdate()

        @JvmStatic
        fun onWholeWordChanged(bar: FindReplaceBar, checkBox: CompoundButton, checked: Boolean) = bar.dispatchUpdate()

        /** Previous, next, replace and replace-all buttons. */
        @JvmStatic
        fun onCompactButtonClick(action: () -> Any?, view: View) {
            action()
        }

        /** The find and replace tabs. */
        @JvmStatic
        fun onTabButtonClick(action: () -> Any?, view: View) {
            action()
        }

        /** The search key of the query field moves to the next match. */
        @JvmStatic
        fun onNextEditorAction(bar: FindReplaceBar, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId != EditorInfo.IME_ACTION_SEARCH && event?.keyCode != KeyEvent.KEYCODE_ENTER) return false
            if (event == null || event.action == KeyEvent.ACTION_DOWN) invokeNext(bar)
            return true
        }

        /** The done key of the replacement field replaces the current match. */
        @JvmStatic
        fun onReplaceEditorAction(bar: FindReplaceBar, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId != EditorInfo.IME_ACTION_DONE && event?.keyCode != KeyEvent.KEYCODE_ENTER) return false
            if (event == null || event.action == KeyEvent.ACTION_DOWN) invokeReplace(bar)
            return true
        }

        @JvmStatic
        fun onCloseClick(bar: FindReplaceBar, view: View) {
            bar.close()
            bar.onClose?.invoke()
        }

        @JvmStatic
        fun showKeyboard(bar: FindReplaceBar) {
            if (!bar.isOpen()) return
            val field = bar.focusedField()
            field.requestFocus()
            val imm = bar.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
