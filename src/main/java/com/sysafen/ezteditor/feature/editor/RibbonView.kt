package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.SelectionState

/**
 * The editor's ribbon: a header (tab name, which opens the tab picker, and a close button) over a
 * scrolling row of the current tab's commands. Every command goes to the [Listener].
 */
class RibbonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface Listener {
        fun onPageSetup()
        fun onPickTab()
        fun onSetView(reflow: Boolean)
        fun onQuickPageNumbers()
        fun onCloseRibbon()
        fun onEditHeader()
        fun onEditFooter()
        fun onBold()
        fun onItalic()
        fun onUnderline()
        fun onStrike()
        fun onBgColor()
        fun onClearFormatting()
        fun onTextColor()
        fun onFontMenu()
        fun onStepSize(step: Int)
        fun onAlign(alignment: Int)
        fun onFitWidth()
        fun onLineSpacing(spacing: Float)
        fun onIndent(amount: Int)
        fun onList(listType: Int)
        fun onStyle(tag: Int)
        fun onInsertImage()
        fun onInsertTable()
        fun onInsertLink()
        fun onInsertChart()
        fun onInsertFootnote()
        fun onInsertPageBreak()
        fun onInsertRule()
        fun onWordCount()
        fun onZoomPercent(percent: Int)
    }

    private var listener: Listener? = null
    private var currentTab: String = TAB_IDS[0]
    private var sel = SelectionState()
    private var ui = EditorUiState()
    private val tabChip = TextView(context)
    private val row = LinearLayout(context)
    private val marks = HashMap<String, Button>()

    init {
        orientation = VERTICAL
        setBackgroundColor(0xFFF1F3F4.toInt())
        val header = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        tabChip.setPadding(dp(12), dp(6), dp(12), dp(6))
        tabChip.setTextColor(Color.BLACK)
        tabChip.setOnClickListener(RibbonClickListener(this, 2))
        header.addView(tabChip, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        header.addView(Button(context).apply { text = "×"; setOnClickListener(RibbonClickListener(this@RibbonView, 3)) })
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(HorizontalScrollView(context).apply { addView(row) }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setListener(l: Listener?) { listener = l }

    fun getCurrentTab(): String = currentTab

    fun toggle() {
        visibility = if (visibility == VISIBLE) GONE else VISIBLE
        if (visibility == VISIBLE) { renderTab(currentTab); reflect(sel) }
    }

    /** Builds the command row of [tab] (the current one when null or unknown). */
    fun renderTab(tab: String?) {
        if (tab != null && tab in TAB_IDS) currentTab = tab
        tabChip.text = context.getString(tabLabelRes(currentTab))
        row.removeAllViews()
        marks.clear()
        when (currentTab) {
            "home" -> {
                button(R.string.ed_font, RibbonGetterSupplier(this, 11))
                button("A−", null, RibbonClickListener(this, 0))
                button("A+", null, RibbonClickListener(this, 1))
                button("B", RibbonGetterSupplier(this, 12), "bold")
                button("I", RibbonGetterSupplier(this, 13), "italic")
                button("U", RibbonGetterSupplier(this, 14), "underline")
                button("S", RibbonGetterSupplier(this, 15), "strike")
                button(R.string.ed_text_color, RibbonGetterSupplier(this, 16))
                button(R.string.ed_bg_color_title, RibbonGetterSupplier(this, 17))
                button(R.string.ed_table_clear_format, RibbonGetterSupplier(this, 18))
            }
            "paragraph" -> {
                button(R.string.ed_align_left_chip, RibbonGetterSupplier(this, 2), "align0")
                button(R.string.ed_align_center_chip, RibbonGetterSupplier(this, 3), "align1")
                button(R.string.ed_align_right_chip, RibbonGetterSupplier(this, 4), "align2")
                button(R.string.ed_align_justify_chip, RibbonGetterSupplier(this, 5), "align3")
                button("⇤", RibbonGetterSupplier(this, 0))
                button("⇥", RibbonGetterSupplier(this, 1))
                button("1.0", RibbonGetterSupplier(this, 6))
                button("1.15", RibbonGetterSupplier(this, 7))
                button("1.5", RibbonGetterSupplier(this, 8))
                button("•", RibbonStateSupplier(this, 9), "list1")
                button("1.", RibbonStateSupplier(this, 10), "list2")
                button("☐", RibbonStateSupplier(this, 11), "list3")
                button(R.string.ed_style_normal, RibbonGetterSupplier(this, 9), "tag$TAG_NORMAL")
                button(R.string.ed_style_title, RibbonGetterSupplier(this, 20), "tag$TAG_TITLE")
                button(R.string.ed_style_subtitle, RibbonGetterSupplier(this, 29), "tag$TAG_SUBTITLE")
                button("H1", RibbonStateSupplier(this, 6), "tag$TAG_H1")
                button("H2", RibbonStateSupplier(this, 7), "tag$TAG_H2")
                button("H3", RibbonStateSupplier(this, 8), "tag$TAG_H3")
            }
            "insert" -> {
                button(R.string.ed_insert_image, RibbonGetterSupplier(this, 25))
                button(R.string.ed_insert_table, RibbonGetterSupplier(this, 26))
                button(R.string.ed_insert_chart, RibbonGetterSupplier(this, 27))
                button(R.string.ed_insert_link, RibbonGetterSupplier(this, 28))
                button(R.string.ed_footnote_title, RibbonStateSupplier(this, 0))
                button(R.string.ed_insert_page_break, RibbonStateSupplier(this, 1))
                button(R.string.ed_insert_rule, RibbonStateSupplier(this, 2))
            }
            "layout" -> {
                button(R.string.ed_page_setup, RibbonGetterSupplier(this, 24))
                button(R.string.ed_header, RibbonStateSupplier(this, 3))
                button(R.string.ed_footer, RibbonStateSupplier(this, 4))
                button(R.string.ed_footer_page_numbers, RibbonStateSupplier(this, 5))
            }
            else -> {
                button(R.string.ed_view_print, RibbonGetterSupplier(this, 19), "print")
                button(R.string.ed_view_reflow, RibbonGetterSupplier(this, 21), "reflow")
                button(R.string.ed_fit_width, RibbonGetterSupplier(this, 22))
                for (p in ZOOM_PERCENTS) button("$p%", null, View.OnClickListener { listener?.onZoomPercent(p) })
                button(R.string.ed_word_count, RibbonGetterSupplier(this, 23))
            }
        }
        reflect(sel)
        reflectUi(ui)
    }

    /** Marks the commands that the selection's format has on. */
    fun reflect(s: SelectionState) {
        sel = s
        mark("bold", s.bold); mark("italic", s.italic); mark("underline", s.underline); mark("strike", s.strike)
        for (a in 0..3) mark("align$a", s.align == a)
        for (k in 1..3) mark("list$k", s.listKind == k)
        for (t in TAG_NORMAL..TAG_SUBTITLE) mark("tag$t", s.tag == t)
    }

    fun reflectUi(s: EditorUiState) {
        ui = s
        mark("print", s.viewMode == DocViewMode.PRINT)
        mark("reflow", s.viewMode == DocViewMode.REFLOW)
    }

    private fun mark(key: String, on: Boolean) {
        marks[key]?.setBackgroundColor(if (on) 0xFFC2D7FA.toInt() else Color.TRANSPARENT)
    }

    private fun button(label: Int, action: Function0<*>, key: String? = null) = button(context.getString(label), action, key)

    private fun button(label: String, action: Function0<*>?, key: String? = null, click: View.OnClickListener? = null) {
        val b = Button(context).apply {
            text = label
            isAllCaps = false
            minWidth = dp(44)
            setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener(click ?: SheetClickListener(6, action))
        }
        if (key != null) marks[key] = b
        row.addView(b)
    }

    private fun button(label: String, action: Function0<*>?, click: View.OnClickListener) = button(label, action, null, click)

    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    companion object {
        @JvmField
        val TAB_IDS: List<String> = listOf("home", "paragraph", "insert", "layout", "view")
        private val ZOOM_PERCENTS = intArrayOf(100, 150, 200)
        private const val TAG_NORMAL = 0
        private const val TAG_H1 = 1
        private const val TAG_H2 = 2
        private const val TAG_H3 = 3
        private const val TAG_TITLE = 4
        private const val TAG_SUBTITLE = 5

        @JvmStatic
        fun tabLabelRes(id: String): Int = when (id) {
            "home" -> R.string.ed_tab_home
            "paragraph" -> R.string.ed_tab_paragraph
            "insert" -> R.string.ed_insert
            "layout" -> R.string.ed_tab_layout
            else -> R.string.ed_tab_view
        }

        private inline fun fire(r: RibbonView, call: Listener.() -> Unit): Any {
            r.listener?.call()
            return Unit
        }

        @JvmStatic fun forwardRibbonButtonClick(action: Function0<*>, view: View) { action.invoke() }
        @JvmStatic fun forwardChipClick(action: Function0<*>, view: View) { action.invoke() }
        @JvmStatic fun forwardStepDown(r: RibbonView, view: View) { r.listener?.onStepSize(-1) }
        @JvmStatic fun forwardStepUp(r: RibbonView, view: View) { r.listener?.onStepSize(1) }
        @JvmStatic fun forwardPickTab(r: RibbonView, view: View) { r.listener?.onPickTab() }
        @JvmStatic fun forwardCloseRibbon(r: RibbonView, view: View) { r.listener?.onCloseRibbon() }
        @JvmStatic fun forwardIndentDecrease(r: RibbonView): Any = fire(r) { onIndent(-1) }
        @JvmStatic fun forwardIndentIncrease(r: RibbonView): Any = fire(r) { onIndent(1) }
        @JvmStatic fun forwardAlignLeft(r: RibbonView): Any = fire(r) { onAlign(0) }
        @JvmStatic fun forwardAlignCenter(r: RibbonView): Any = fire(r) { onAlign(1) }
        @JvmStatic fun forwardAlignRight(r: RibbonView): Any = fire(r) { onAlign(2) }
        @JvmStatic fun forwardAlignJustify(r: RibbonView): Any = fire(r) { onAlign(3) }
        @JvmStatic fun forwardLineSpacingSingle(r: RibbonView): Any = fire(r) { onLineSpacing(1f) }
        @JvmStatic fun forwardLineSpacing115(r: RibbonView): Any = fire(r) { onLineSpacing(1.15f) }
        @JvmStatic fun forwardLineSpacing15(r: RibbonView): Any = fire(r) { onLineSpacing(1.5f) }
        @JvmStatic fun forwardStyleNormal(r: RibbonView): Any = fire(r) { onStyle(TAG_NORMAL) }
        @JvmStatic fun forwardStyleTitle(r: RibbonView): Any = fire(r) { onStyle(TAG_TITLE) }
        @JvmStatic fun forwardStyleSubtitle(r: RibbonView): Any = fire(r) { onStyle(TAG_SUBTITLE) }
        @JvmStatic fun forwardStyleHeading1(r: RibbonView): Any = fire(r) { onStyle(TAG_H1) }
        @JvmStatic fun forwardStyleHeading2(r: RibbonView): Any = fire(r) { onStyle(TAG_H2) }
        @JvmStatic fun forwardStyleHeading3(r: RibbonView): Any = fire(r) { onStyle(TAG_H3) }
        @JvmStatic fun forwardRibbonCommand(r: RibbonView): Any = fire(r) { onPickTab() }
        @JvmStatic fun forwardFontMenu(r: RibbonView): Any = fire(r) { onFontMenu() }
        @JvmStatic fun forwardBold(r: RibbonView): Any = fire(r) { onBold() }
        @JvmStatic fun forwardItalic(r: RibbonView): Any = fire(r) { onItalic() }
        @JvmStatic fun forwardUnderline(r: RibbonView): Any = fire(r) { onUnderline() }
        @JvmStatic fun forwardStrike(r: RibbonView): Any = fire(r) { onStrike() }
        @JvmStatic fun forwardTextColor(r: RibbonView): Any = fire(r) { onTextColor() }
        @JvmStatic fun forwardBgColor(r: RibbonView): Any = fire(r) { onBgColor() }
        @JvmStatic fun forwardClearFormatting(r: RibbonView): Any = fire(r) { onClearFormatting() }
        @JvmStatic fun forwardPrintView(r: RibbonView): Any = fire(r) { onSetView(false) }
        @JvmStatic fun forwardReflowView(r: RibbonView): Any = fire(r) { onSetView(true) }
        @JvmStatic fun forwardFitWidth(r: RibbonView): Any = fire(r) { onFitWidth() }
        @JvmStatic fun forwardWordCount(r: RibbonView): Any = fire(r) { onWordCount() }
        @JvmStatic fun forwardPageSetup(r: RibbonView): Any = fire(r) { onPageSetup() }
        @JvmStatic fun forwardInsertImage(r: RibbonView): Any = fire(r) { onInsertImage() }
        @JvmStatic fun forwardInsertTable(r: RibbonView): Any = fire(r) { onInsertTable() }
        @JvmStatic fun forwardInsertChart(r: RibbonView): Any = fire(r) { onInsertChart() }
        @JvmStatic fun forwardInsertLink(r: RibbonView): Any = fire(r) { onInsertLink() }
        @JvmStatic fun forwardInsertFootnote(r: RibbonView): Any = fire(r) { onInsertFootnote() }
        @JvmStatic fun forwardInsertPageBreak(r: RibbonView): Any = fire(r) { onInsertPageBreak() }
        @JvmStatic fun forwardInsertRule(r: RibbonView): Any = fire(r) { onInsertRule() }
        @JvmStatic fun forwardEditHeader(r: RibbonView): Any = fire(r) { onEditHeader() }
        @JvmStatic fun forwardEditFooter(r: RibbonView): Any = fire(r) { onEditFooter() }
        @JvmStatic fun forwardQuickPageNumbers(r: RibbonView): Any = fire(r) { onQuickPageNumbers() }
        @JvmStatic fun forwardBulletList(r: RibbonView): Any = fire(r) { onList(1) }
        @JvmStatic fun forwardNumberedList(r: RibbonView): Any = fire(r) { onList(2) }
        @JvmStatic fun forwardChecklist(r: RibbonView): Any = fire(r) { onList(3) }
    }
}
