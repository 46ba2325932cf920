package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.sysafen.ezteditor.core.engine.CellState
import com.sysafen.ezteditor.core.ui.R

/**
 * The spreadsheet ribbon: a header (tab name, which opens the tab picker, and a close button) over
 * a scrolling row of the current tab's commands. Every command goes to the [Listener].
 */
class SheetRibbon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface Listener {
        fun onBold()
        fun onItalic()
        fun onUnderline()
        fun onStrike()
        fun onFontMenu()
        fun onFontSize(size: Float)
        fun onTextColor()
        fun onFillColor()
        fun onAlignH(align: Int)
        fun onAlignV(align: Int)
        fun onWrap()
        fun onMerge()
        fun onBorderMenu()
        fun onNumFmt(code: String)
        fun onAdjustDec(delta: Int)
        fun onRowIns()
        fun onRowDel()
        fun onColIns()
        fun onColDel()
        fun onFreeze()
        fun onFitScreen()
        fun onZoom100()
        fun onZoomPercent(percent: Int)
        fun onPickTab()
        fun onCloseRibbon()
    }

    private var listener: Listener? = null
    var currentTab: String = TAB_IDS[0]
        private set
    private var cell = CellState()
    private var frozen = false
    private var zoom = 1f
    private val tabChip = TextView(context)
    private val row = LinearLayout(context)
    private val marks = HashMap<String, Button>()
    private var zoomLabel: Button? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(0xFFF1F3F4.toInt())
        val header = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        tabChip.setPadding(dp(12), dp(6), dp(12), dp(6))
        tabChip.setTextColor(Color.BLACK)
        tabChip.setOnClickListener(SheetRibbonClickHandler(this, 0))
        header.addView(tabChip, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        header.addView(Button(context).apply { text = "×"; setOnClickListener(SheetRibbonClickHandler(this@SheetRibbon, 1)) })
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(HorizontalScrollView(context).apply { addView(row) }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setListener(l: Listener?) { listener = l }

    /** The ribbon takes a back press only while it is shown; unless [cancelRequested], it closes. */
    fun handleBackPress(cancelRequested: Boolean = false): Boolean {
        if (visibility != VISIBLE) return false
        if (!cancelRequested) listener?.onCloseRibbon()
        return true
    }

    /** Builds the command row of [tab] (the current one when unknown). */
    fun renderTab(tab: String) {
        if (tab in TAB_IDS) currentTab = tab
        tabChip.text = context.getString(tabLabelRes(currentTab))
        row.removeAllViews()
        marks.clear()
        zoomLabel = null
        when (currentTab) {
            "home" -> {
                button(context.getString(R.string.sh_font), SheetRibbonSupplier(this, 0))
                button("A−", null, View.OnClickListener { listener?.onFontSize((cell.sz - 1f).coerceAtLeast(1f)) })
                button("A+", null, View.OnClickListener { listener?.onFontSize(cell.sz + 1f) })
                button("B", SheetRibbonSupplier(this, 22), "bold")
                button("I", SheetRibbonSupplier(this, 23), "italic")
                button("U", SheetRibbonSupplier(this, 24), "underline")
                button("S", SheetRibbonSupplier(this, 1), "strike")
                button(context.getString(R.string.sh_text_color), SheetRibbonSupplier(this, 2))
                button(context.getString(R.string.sh_fill_color), SheetRibbonSupplier(this, 3))
                button(context.getString(R.string.sh_border), SheetRibbonSupplier(this, 21))
            }
            "align" -> {
                button(context.getString(R.string.sh_align_left), SheetRibbonSupplier(this, 4), "h$ALIGN_LEFT")
                button(context.getString(R.string.sh_align_center), SheetRibbonSupplier(this, 5), "h$ALIGN_CENTER")
                button(context.getString(R.string.sh_align_right), SheetRibbonSupplier(this, 6), "h$ALIGN_RIGHT")
                button(context.getString(R.string.sh_align_top), SheetRibbonSupplier(this, 9), "v$ALIGN_TOP")
                button(context.getString(R.string.sh_align_middle), SheetRibbonSupplier(this, 16), "v$ALIGN_MIDDLE")
                button(context.getString(R.string.sh_align_bottom), SheetRibbonSupplier(this, 18), "v$ALIGN_BOTTOM")
                button(context.getString(R.string.sh_wrap), SheetRibbonSupplier(this, 19), "wrap")
                button(context.getString(R.string.sh_merge), SheetRibbonSupplier(this, 20), "merged")
            }
            "number" -> {
                for (code in NUM_FORMATS) {
                    val label = if (code == NUM_GENERAL) context.getString(R.string.sh_num_general) else code
                    button(label, SheetDialogSupplier(this, code, 1), "fmt$code")
                }
                button(".00", SheetRibbonSupplier(this, 13))
                button(".0", SheetRibbonSupplier(this, 14))
            }
            "cells" -> {
                button(context.getString(R.string.sh_row_ins), SheetRibbonSupplier(this, 7))
                button(context.getString(R.string.sh_row_del), SheetRibbonSupplier(this, 8))
                button(context.getString(R.string.sh_col_ins), SheetRibbonSupplier(this, 10))
                button(context.getString(R.string.sh_col_del), SheetRibbonSupplier(this, 11))
                button(context.getString(R.string.sh_freeze), SheetRibbonSupplier(this, 12), "frozen")
            }
            else -> {
                button(context.getString(R.string.sh_fit_screen), SheetRibbonSupplier(this, 15))
                zoomLabel = button("100%", SheetRibbonSupplier(this, 17))
                for (p in ZOOM_PERCENTS) button("$p%", null, View.OnClickListener { listener?.onZoomPercent(p) })
            }
        }
        reflect(cell, frozen)
        reflectZoom(zoom)
    }

    /** Marks the commands that the selected cell's format (and the sheet's freeze) has on. */
    fun reflect(s: CellState, frozen: Boolean) {
        cell = s
        this.frozen = frozen
        mark("bold", s.b); mark("italic", s.i); mark("underline", s.u); mark("strike", s.strike)
        for (a in ALIGN_LEFT..ALIGN_RIGHT) mark("h$a", s.alignH == a)
        for (a in ALIGN_TOP..ALIGN_BOTTOM) mark("v$a", s.alignV == a)
        mark("wrap", s.wrap); mark("merged", s.merged); mark("frozen", frozen)
        for (code in NUM_FORMATS) mark("fmt$code", s.numFmt == code)
    }

    /** Shows [z] (1 = 100%) on the view tab's zoom button. */
    fun reflectZoom(z: Float) {
        zoom = z
        zoomLabel?.text = "${Math.round(z * 100)}%"
    }

    private fun mark(key: String, on: Boolean) {
        marks[key]?.setBackgroundColor(if (on) 0xFFC2D7FA.toInt() else Color.TRANSPARENT)
    }

    private fun button(label: String, action: Function0<*>?, key: String? = null, click: View.OnClickListener? = null): Button {
        val b = Button(context).apply {
            text = label
            isAllCaps = false
            minWidth = dp(44)
            setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener(click ?: View.OnClickListener { v -> if (key != null) runChipClick(action, v) else runButtonClick(action, v) })
        }
        if (key != null) marks[key] = b
        row.addView(b)
        return b
    }

    private fun button(label: String, action: Function0<*>?, click: View.OnClickListener) = button(label, action, null, click)

    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    companion object {
        @JvmField
        val TAB_IDS: List<String> = listOf("home", "align", "number", "cells", "view")
        private val ZOOM_PERCENTS = intArrayOf(50, 75, 150, 200)
        private const val NUM_GENERAL = "General"
        private val NUM_FORMATS = listOf(NUM_GENERAL, "0", "0.00", "#,##0", "#,##0.00", "0%", "0.00%", "yyyy-mm-dd", "0.00E+00")
        // Cell alignment codes as stored in CellState (-1 is the default).
        private const val ALIGN_LEFT = 1
        private const val ALIGN_CENTER = 2
        private const val ALIGN_RIGHT = 3
        private const val ALIGN_TOP = 0
        private const val ALIGN_MIDDLE = 1
        private const val ALIGN_BOTTOM = 2

        @JvmStatic
        fun tabLabelRes(id: String): Int = when (id) {
            "home" -> R.string.sh_tab_home
            "align" -> R.string.sh_tab_align
            "number" -> R.string.sh_tab_number
            "cells" -> R.string.sh_tab_cells
            else -> R.string.sh_tab_view
        }

        private inline fun fire(r: SheetRibbon, call: Listener.() -> Unit): Any {
            r.listener?.call()
            return Unit
        }

        @JvmStatic fun runButtonClick(action: Function0<*>?, v: View?) { action?.invoke() }
        /** A marked (toggle) button: runs its action the same way; the mark follows the next reflect. */
        @JvmStatic fun runChipClick(action: Function0<*>?, v: View?) = runButtonClick(action, v)
        @JvmStatic fun pickTab(r: SheetRibbon, view: View) { r.listener?.onPickTab() }
        @JvmStatic fun closeRibbon(r: SheetRibbon, view: View) { r.listener?.onCloseRibbon() }
        @JvmStatic fun applyNumFmt(r: SheetRibbon, code: String): Any = fire(r) { onNumFmt(code) }
        @JvmStatic fun openFontMenu(r: SheetRibbon): Any = fire(r) { onFontMenu() }
        @JvmStatic fun toggleBold(r: SheetRibbon): Any = fire(r) { onBold() }
        @JvmStatic fun toggleItalic(r: SheetRibbon): Any = fire(r) { onItalic() }
        @JvmStatic fun toggleUnderline(r: SheetRibbon): Any = fire(r) { onUnderline() }
        @JvmStatic fun toggleStrike(r: SheetRibbon): Any = fire(r) { onStrike() }
        @JvmStatic fun pickTextColor(r: SheetRibbon): Any = fire(r) { onTextColor() }
        @JvmStatic fun pickFillColor(r: SheetRibbon): Any = fire(r) { onFillColor() }
        @JvmStatic fun alignLeft(r: SheetRibbon): Any = fire(r) { onAlignH(ALIGN_LEFT) }
        @JvmStatic fun alignCenter(r: SheetRibbon): Any = fire(r) { onAlignH(ALIGN_CENTER) }
        @JvmStatic fun alignRight(r: SheetRibbon): Any = fire(r) { onAlignH(ALIGN_RIGHT) }
        @JvmStatic fun alignTop(r: SheetRibbon): Any = fire(r) { onAlignV(ALIGN_TOP) }
        @JvmStatic fun alignMiddle(r: SheetRibbon): Any = fire(r) { onAlignV(ALIGN_MIDDLE) }
        @JvmStatic fun alignBottom(r: SheetRibbon): Any = fire(r) { onAlignV(ALIGN_BOTTOM) }
        @JvmStatic fun toggleWrap(r: SheetRibbon): Any = fire(r) { onWrap() }
        @JvmStatic fun mergeCells(r: SheetRibbon): Any = fire(r) { onMerge() }
        @JvmStatic fun openBorderMenu(r: SheetRibbon): Any = fire(r) { onBorderMenu() }
        @JvmStatic fun insertRow(r: SheetRibbon): Any = fire(r) { onRowIns() }
        @JvmStatic fun deleteRow(r: SheetRibbon): Any = fire(r) { onRowDel() }
        @JvmStatic fun insertColumn(r: SheetRibbon): Any = fire(r) { onColIns() }
        @JvmStatic fun deleteColumn(r: SheetRibbon): Any = fire(r) { onColDel() }
        @JvmStatic fun toggleFreeze(r: SheetRibbon): Any = fire(r) { onFreeze() }
        @JvmStatic fun increaseDecimals(r: SheetRibbon): Any = fire(r) { onAdjustDec(1) }
        @JvmStatic fun decreaseDecimals(r: SheetRibbon): Any = fire(r) { onAdjustDec(-1) }
        @JvmStatic fun fitScreen(r: SheetRibbon): Any = fire(r) { onFitScreen() }
        @JvmStatic fun zoomTo100(r: SheetRibbon): Any = fire(r) { onZoom100() }
    }
}
