/*
 * Shows formula autocomplete suggestions in a floating panel, with an optional call hint above the
 * list and a keyboard-style highlighted row. submit replaces the list and keeps the highlighted
 * suggestion by id, or falls back to the first row. moveSelection shifts the highlight and redraws
 * only the two affected rows. acceptSelected and row taps both send the chosen suggestion to
 * onSuggestionClick. Rows are built in code by createRow, and SuggestionHolder finds their views
 * by child position, so the two must change together.
 */
package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class FormulaSuggestionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val suggestionAdapter = SuggestionAdapter()
    /**
     * Hidden until submit receives a non-blank call hint.
     */
    private val hint = TextView(context).apply {
        setPadding(dp(14f), dp(10f), dp(14f), dp(8f))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f)
        setTextColor(ContextCompat.getColor(context, R.color.xls_acc))
        setTypeface(typeface, Typeface.BOLD)
        visibility = View.GONE
    }
    /**
     * Item animations are off, so highlight changes redraw at once instead of cross-fading.
     */
    private val list = RecyclerView(context, null).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = suggestionAdapter
        overScrollMode = OVER_SCROLL_IF_CONTENT_SCROLLS
        itemAnimator = null
    }
    /**
     * Mirrors suggestionAdapter.selected; moveSelection and submit update both together.
     */
    private var selectedIndex = 0
    /**
     * Used as the AT_MOST height in onMeasure; with 58dp minimum rows, about two rows fit before
     * the list scrolls.
     */
    private var maxPanelHeight = dp(136f)

    /**
     * Called for both row taps and acceptSelected; while null, choosing a suggestion does nothing.
     */
    var onSuggestionClick: ((FormulaSuggestion) -> Unit)? = null

    init {
        orientation = VERTICAL
        visibility = View.GONE
        setBackgroundResource(R.drawable.bg_formula_suggestions)
        elevation = dp(10f).toFloat()
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        contentDescription = context.getString(R.string.sh_formula_hint)
        addView(hint, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    val isShowing: Boolean
        get() = visibility == View.VISIBLE

    /**
     * Returns false when there is no row at selectedIndex, so the caller can handle the key
     * itself; returns true even when no listener is set.
     */
    fun acceptSelected(): Boolean {
        val item = suggestionAdapter.items.getOrNull(selectedIndex) ?: return false
        onSuggestionClick?.invoke(item)
        return true
    }

    /**
     * After this the item list is empty, so acceptSelected and moveSelection return false until
     * the next submit.
     */
    fun dismiss() {
        visibility = View.GONE
        hint.text = ""
        suggestionAdapter.items = emptyList()
        suggestionAdapter.notifyDataSetChanged()
        selectedIndex = 0
    }

    /**
     * Clamps rather than wraps: with 5 items at index 4, a delta of +1 stays at 4 and nothing
     * redraws. Returns true whenever items exist, even if the highlight did not move.
     */
    fun moveSelection(delta: Int): Boolean {
        val count = suggestionAdapter.items.size
        if (count == 0) return false
        val old = selectedIndex
        selectedIndex = (old + delta).coerceIn(0, count - 1)
        suggestionAdapter.selected = selectedIndex
        if (old != selectedIndex) {
            suggestionAdapter.notifyItemChanged(old)
            suggestionAdapter.notifyItemChanged(selectedIndex)
            list.scrollToPosition(selectedIndex)
        }
        return true
    }

    // Caps the panel height at maxPanelHeight.
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced, not combined, so the panel measures up to
        // maxPanelHeight whatever height the parent offers.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(maxPanelHeight, MeasureSpec.AT_MOST),
        )
    }

    fun submit(result: FormulaSuggestionResult) {
        // Must be read before items is replaced. If "SUM" was at index 2 and is at index 0 in the
        // new list, the selection becomes 0; if it is gone, the selection becomes 0 as well.
        val selectedId = suggestionAdapter.items.getOrNull(selectedIndex)?.id
        suggestionAdapter.items = result.items
        selectedIndex = selectedId?.let { id ->
            result.items.indexOfFirst { it.id == id }.takeIf { it >= 0 }
        } ?: 0
        suggestionAdapter.selected = selectedIndex
        hint.text = result.callHint.orEmpty()
        hint.visibility = if (result.callHint.isNullOrBlank()) View.GONE else View.VISIBLE
        // A non-blank hint alone keeps the panel visible, even with an empty list.
        visibility = if (result.items.isEmpty() && result.callHint.isNullOrBlank()) View.GONE else View.VISIBLE
        suggestionAdapter.notifyDataSetChanged()
        // Puts the kept selection at the top of the list; skipped when hidden or empty.
        if (visibility == View.VISIBLE && result.items.isNotEmpty()) {
            (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(selectedIndex, 0)
        }
    }

    /**
     * Child order matters: a badge at index 0, then a vertical group holding the title at 0 and
     * the subtitle at 1, which SuggestionHolder reads by position.
     */
    private fun createRow(context: Context): LinearLayout =
        LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dp(58f)
            setPadding(dp(12f), dp(7f), dp(12f), dp(7f))
            isClickable = true
            isFocusable = true

            val badge = TextView(context).apply {
                layoutParams = LayoutParams(dp(36f), dp(36f)).apply { marginEnd = dp(10f) }
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(context, R.color.xls_acc))
                setBackgroundColor(ContextCompat.getColor(context, R.color.xls_acc_soft))
            }
            addView(badge)
            val text = LinearLayout(context).apply {
                orientation = VERTICAL
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            }
            text.addView(TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f)
                setTextColor(ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.ink))
                setTypeface(typeface, Typeface.BOLD)
                maxLines = 1
            })
            text.addView(TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextColor(ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.muted))
                maxLines = 2
            })
            addView(text)
        }

    /**
     * The when covers every kind, so adding a kind needs a branch here and in bind.
     */
    private fun kindLabel(kind: FormulaSuggestionKind): String = context.getString(when (kind) {
        FormulaSuggestionKind.FUNCTION -> R.string.sh_formula_kind_function
        FormulaSuggestionKind.COLUMN -> R.string.sh_formula_kind_column
        FormulaSuggestionKind.TABLE -> R.string.sh_formula_kind_table
        FormulaSuggestionKind.SHEET -> R.string.sh_formula_kind_sheet
        FormulaSuggestionKind.NAMED_RANGE -> R.string.sh_formula_kind_name
        FormulaSuggestionKind.RANGE -> R.string.sh_formula_kind_range
    })

    /**
     * selected is read only at bind time, so changing it needs a notify call to redraw rows.
     */
    inner class SuggestionAdapter : RecyclerView.Adapter<SuggestionHolder>() {
        var items: List<FormulaSuggestion> = emptyList()
        var selected: Int = 0
        override fun getItemCount(): Int = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionHolder =
            SuggestionHolder(createRow(parent.context))
        override fun onBindViewHolder(holder: SuggestionHolder, position: Int) {
            holder.bind(items[position], position == selected)
        }
    }

    /**
     * These casts throw if createRow's child layout changes.
     */
    inner class SuggestionHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val row = view as LinearLayout
        private val badge = row.getChildAt(0) as TextView
        private val textGroup = row.getChildAt(1) as LinearLayout
        private val title = textGroup.getChildAt(0) as TextView
        private val subtitle = textGroup.getChildAt(1) as TextView

        fun bind(item: FormulaSuggestion, isSelected: Boolean) {
            badge.text = when (item.kind) {
                FormulaSuggestionKind.FUNCTION -> "ƒx"
                FormulaSuggestionKind.COLUMN -> "A"
                FormulaSuggestionKind.TABLE -> "▦"
                FormulaSuggestionKind.SHEET -> "S"
                FormulaSuggestionKind.NAMED_RANGE -> "N"
                FormulaSuggestionKind.RANGE -> "↔"
            }
            title.text = "${item.title}  ·  ${kindLabel(item.kind)}"
            // For function suggestions the signature takes the place of the subtitle.
            subtitle.text = item.function?.signature ?: item.subtitle
            // Set on every bind because holders are recycled; otherwise a stale highlight would
            // stay on a reused row.
            itemView.setBackgroundColor(ContextCompat.getColor(context, if (isSelected) R.color.xls_acc_soft else com.sysafen.ezteditor.core.ui.R.color.surface))
            // Spoken text combines the title, the kind label and the subtitle that is shown.
            itemView.contentDescription = context.getString(R.string.sh_formula_insert, "${item.title}, ${kindLabel(item.kind)}, ${subtitle.text}")
            // The callback is read when the row is tapped, not when it is bound, so a listener set
            // later still receives taps.
            itemView.setOnClickListener { v -> FormulaSuggestionsView.onSuggestionClick(this@FormulaSuggestionsView, item, v) }
        }
    }

    /**
     * Truncates toward zero: 14dp at density 2.625 is 36.75, which gives 36px.
     */
    private fun dp(value: Float): Int = (value * resources.displayMetrics.density).toInt()

    companion object {
        // Forwards to the view's current callback; does nothing when it is null.
        @JvmStatic fun onSuggestionClick(view: FormulaSuggestionsView, item: FormulaSuggestion, v: View?) { view.onSuggestionClick?.invoke(item) }
    }
}
