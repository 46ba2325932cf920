/*
 * Builds the table toolbar as a vertical stack: a bold status line set through setStatus, and
 * below it an action row that bind fills with tappable icon-and-label pads chosen by selection
 * scope. bind caches its four inputs and rebuilds the row only when one of them changes. Each
 * pad's click goes through runAction to a companion invoke function, which reads the matching on*
 * property at tap time, so handlers can be assigned before or after bind.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.core.ui.R as CoreR

/**
 * Contextual toolbar for native table block tools: a status line above a row
 * of icon-label actions that depend on the current table selection scope.
 */
class TableBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Status text shown above the actions; only setStatus changes it, and bind never touches it.
     */
    private val status = TextView(context)
    /**
     * Horizontal row whose children bind discards and re-creates whenever its cached inputs
     * differ.
     */
    private val actions = LinearLayout(context)

    /**
     * Last inputs seen by bind. The scope parameter is non-null, so this initial null never
     * matches and the first bind always builds the row.
     */
    private var boundScope: TableSelectionScope? = null
    private var boundRegular = false
    private var boundRows = -1
    private var boundColumns = -1

    /**
     * Handlers for the caret, cell and table actions; each is looked up when its pad is tapped,
     * not when bind runs.
     */
    var onSelect: (() -> Unit)? = null
    var onInsert: (() -> Unit)? = null
    var onStyle: (() -> Unit)? = null
    var onFormat: (() -> Unit)? = null
    var onMore: (() -> Unit)? = null

    /**
     * Handlers for the row, column, clear and whole-table actions, read at tap time in the same
     * way.
     */
    var onRowAbove: (() -> Unit)? = null
    var onRowBelow: (() -> Unit)? = null
    var onDeleteRow: (() -> Unit)? = null
    var onColumnLeft: (() -> Unit)? = null
    var onColumnRight: (() -> Unit)? = null
    var onDeleteColumn: (() -> Unit)? = null
    var onClear: (() -> Unit)? = null
    var onDeleteTable: (() -> Unit)? = null

    /**
     * All sizes pass through dp, so padding and elevation scale with screen density.
     */
    init {
        orientation = VERTICAL
        setBackgroundResource(CoreR.drawable.bg_selbar)
        setPadding(dp(4f), dp(4f), dp(4f), dp(3f))
        elevation = dp(6f).toFloat()

        status.setTextColor(ContextCompat.getColor(context, CoreR.color.on_primary))
        status.textSize = 11.5f
        status.setTypeface(status.typeface, Typeface.BOLD)
        status.setPadding(dp(8f), dp(3f), dp(8f), dp(2f))
        addView(status, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        actions.orientation = HORIZONTAL
        actions.gravity = Gravity.CENTER_VERTICAL
        addView(actions)
    }

    fun setStatus(text: String) {
        status.text = text
    }

    /**
     * Rebuilds the action row for a scope. hasRegularTable gates the row and column insert and
     * delete actions, while rows and columns gate only the deletes. For example, ROW scope with
     * rows = 1 shows Delete row dimmed.
     */
    fun bind(scope: TableSelectionScope, hasRegularTable: Boolean, rows: Int, columns: Int) {
        // Identical inputs return early and keep the existing pads. Any single difference, such as
        // columns going from 3 to 4, triggers a full rebuild.
        if (
            boundScope == scope &&
            boundRegular == hasRegularTable &&
            boundRows == rows &&
            boundColumns == columns
        ) return

        // The cache is stored before building, and the old pads are removed so the row never mixes
        // actions from two scopes.
        boundScope = scope
        boundRegular = hasRegularTable
        boundRows = rows
        boundColumns = columns
        actions.removeAllViews()

        when (scope) {
            // Caret and cell scopes share one set of five always-enabled actions, the only set
            // that offers Select and More.
            TableSelectionScope.CARET,
            TableSelectionScope.CELL -> {
                action(
                    CoreR.drawable.ic_table,
                    context.getString(R.string.ed_table_select)
                ) { invokeSelect(this) }
                action(
                    CoreR.drawable.ic_plus,
                    context.getString(R.string.ed_table_insert)
                ) { invokeInsert(this) }
                action(
                    CoreR.drawable.ic_highlight,
                    context.getString(R.string.ed_table_style)
                ) { invokeStyle(this) }
                action(
                    CoreR.drawable.ic_pencil,
                    context.getString(R.string.ed_table_format)
                ) { invokeFormat(this) }
                action(
                    CoreR.drawable.ic_dots,
                    context.getString(R.string.ed_more)
                ) { invokeMore(this) }
            }

            // In row scope, the inserts need a regular table, while Format and Clear are always
            // enabled.
            TableSelectionScope.ROW -> {
                action(
                    CoreR.drawable.ic_table_row_above,
                    context.getString(R.string.ed_table_insert_row_above),
                    hasRegularTable
                ) { invokeRowAbove(this) }
                action(
                    CoreR.drawable.ic_table_row_below,
                    context.getString(R.string.ed_table_insert_row_below),
                    hasRegularTable
                ) { invokeRowBelow(this) }
                action(
                    CoreR.drawable.ic_pencil,
                    context.getString(R.string.ed_table_format)
                ) { invokeFormat(this) }
                action(
                    CoreR.drawable.ic_clear,
                    context.getString(R.string.ed_table_clear)
                ) { invokeClear(this) }
                // Deletion requires more than one row, so the last row can't be removed here: rows
                // = 2 enables the action and rows = 1 dims it.
                action(
                    CoreR.drawable.ic_delete,
                    context.getString(R.string.ed_table_delete_row),
                    hasRegularTable && rows > 1
                ) { invokeDeleteRow(this) }
            }

            // Column scope mirrors the row scope, with left and right inserts in place of above
            // and below.
            TableSelectionScope.COLUMN -> {
                action(
                    CoreR.drawable.ic_table_col_left,
                    context.getString(R.string.ed_table_insert_column_left),
                    hasRegularTable
                ) { invokeColumnLeft(this) }
                action(
                    CoreR.drawable.ic_table_col_right,
                    context.getString(R.string.ed_table_insert_column_right),
                    hasRegularTable
                ) { invokeColumnRight(this) }
                action(
                    CoreR.drawable.ic_pencil,
                    context.getString(R.string.ed_table_format)
                ) { invokeFormat(this) }
                action(
                    CoreR.drawable.ic_clear,
                    context.getString(R.string.ed_table_clear)
                ) { invokeClear(this) }
                // Same rule as row deletion, applied to the column count.
                action(
                    CoreR.drawable.ic_delete,
                    context.getString(R.string.ed_table_delete_column),
                    hasRegularTable && columns > 1
                ) { invokeDeleteColumn(this) }
            }

            // In whole-table scope every action is enabled, regardless of hasRegularTable or the
            // counts.
            TableSelectionScope.TABLE -> {
                action(
                    CoreR.drawable.ic_plus,
                    context.getString(R.string.ed_table_insert)
                ) { invokeInsert(this) }
                action(
                    CoreR.drawable.ic_highlight,
                    context.getString(R.string.ed_table_style)
                ) { invokeStyle(this) }
                action(
                    CoreR.drawable.ic_pencil,
                    context.getString(R.string.ed_table_format)
                ) { invokeFormat(this) }
                action(
                    CoreR.drawable.ic_clear,
                    context.getString(R.string.ed_table_clear)
                ) { invokeClear(this) }
                action(
                    CoreR.drawable.ic_delete,
                    context.getString(R.string.ed_table_delete_all)
                ) { invokeDeleteTable(this) }
            }
        }
    }

    /**
     * Builds one pad, an icon above a label, and appends it to the action row. The pads appear on
     * screen in the order bind calls this.
     */
    private fun action(
        icon: Int,
        label: String,
        enabled: Boolean = true,
        callback: () -> Unit,
    ) {
        val pad = LinearLayout(context)
        pad.orientation = VERTICAL
        pad.gravity = Gravity.CENTER
        // A minimum of 55 by 52 dp sizes each pad's touch area, and the label below is fixed at
        // the same 55 dp width.
        pad.minimumWidth = dp(55f)
        pad.minimumHeight = dp(52f)
        pad.setPadding(dp(5f), dp(4f), dp(5f), dp(4f))
        // The enabled flag sets clickable, focusable and enabled together, and dims a disabled pad
        // to 42% opacity.
        pad.isClickable = enabled
        pad.isFocusable = enabled
        pad.isEnabled = enabled
        pad.alpha = if (enabled) 1f else 0.42f
        pad.contentDescription = label

        // Every pad's tap goes through the companion's runAction with the lambda built in bind.
        pad.setOnClickListener { runAction(callback, it) }

        val tv = TypedValue()
        // Uses the theme's selectable-item background if the attribute resolves; otherwise the pad
        // keeps no background.
        if (pad.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)) {
            pad.setBackgroundResource(tv.resourceId)
        }

        // The icon tint and the label both use on_primary, the same color as the status text.
        val fg = ContextCompat.getColor(context, CoreR.color.on_primary)
        val iconView = ImageView(context)
        iconView.layoutParams = LayoutParams(dp(21f), dp(21f))
        iconView.setImageResource(icon)
        iconView.imageTintList = ColorStateList.valueOf(fg)
        // Hidden from accessibility because the pad's contentDescription already carries the
        // label.
        iconView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        pad.addView(iconView)

        val tv2 = TextView(context)
        tv2.text = label
        tv2.setTextColor(fg)
        tv2.textSize = 9.5f
        tv2.gravity = Gravity.CENTER
        // Long labels wrap to at most two lines within the 55 dp width.
        tv2.maxLines = 2
        tv2.layoutParams = LayoutParams(dp(55f), LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(2f)
        }
        pad.addView(tv2)

        actions.addView(pad)
    }

    /**
     * Converts dp to pixels, truncating toward zero. At density 2.75, 3f gives 8.25 and becomes 8
     * px, and 55f gives 151.25 and becomes 151 px.
     */
    private fun dp(value: Float): Int =
        (value * resources.displayMetrics.density).toInt()

    /** The action row's taps; each runs its callback when one is set. */
    companion object {
        @JvmStatic
        fun runAction(callback: () -> Unit, view: View) = callback()

        // Because the property is read at call time, a handler assigned after bind still receives
        // taps without a rebuild.
        @JvmStatic
        fun invokeSelect(bar: TableBar) = bar.onSelect?.invoke()

        @JvmStatic
        fun invokeInsert(bar: TableBar) = bar.onInsert?.invoke()

        @JvmStatic
        fun invokeStyle(bar: TableBar) = bar.onStyle?.invoke()

        @JvmStatic
        fun invokeFormat(bar: TableBar) = bar.onFormat?.invoke()

        @JvmStatic
        fun invokeMore(bar: TableBar) = bar.onMore?.invoke()

        @JvmStatic
        fun invokeRowAbove(bar: TableBar) = bar.onRowAbove?.invoke()

        @JvmStatic
        fun invokeRowBelow(bar: TableBar) = bar.onRowBelow?.invoke()

        @JvmStatic
        fun invokeDeleteRow(bar: TableBar) = bar.onDeleteRow?.invoke()

        @JvmStatic
        fun invokeColumnLeft(bar: TableBar) = bar.onColumnLeft?.invoke()

        @JvmStatic
        fun invokeColumnRight(bar: TableBar) = bar.onColumnRight?.invoke()

        @JvmStatic
        fun invokeDeleteColumn(bar: TableBar) = bar.onDeleteColumn?.invoke()

        @JvmStatic
        fun invokeClear(bar: TableBar) = bar.onClear?.invoke()

        @JvmStatic
        fun invokeDeleteTable(bar: TableBar) = bar.onDeleteTable?.invoke()
    }
}
