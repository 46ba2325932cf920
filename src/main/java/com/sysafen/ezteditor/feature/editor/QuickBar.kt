/*
 * Builds a horizontal formatting bar entirely in code. A scrolling row holds a font chip and eight
 * icon buttons, and a ribbon toggle sits outside the scroll at the right edge. Each tap goes
 * through a companion helper to a nullable callback property that the host assigns, and an unset
 * callback does nothing. The host calls reflect() with a SelectionState to show the selection's
 * font and to highlight the bold, italic, underline and list buttons. It calls setRibbonOpen() to
 * turn the chevron.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.core.engine.SelectionState

/** Compact formatting bar with a font chip, quick format buttons and a ribbon toggle.
 *  Reflects the format of the current selection. */
class QuickBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onUnderline: (() -> Unit)? = null
    var onBold: (() -> Unit)? = null
    var onItalic: (() -> Unit)? = null
    var onHilite: (() -> Unit)? = null
    var onUl: (() -> Unit)? = null
    var onOl: (() -> Unit)? = null
    var onIndent: (() -> Unit)? = null
    var onOutdent: (() -> Unit)? = null
    var onFont: (() -> Unit)? = null
    var onToggleRibbon: (() -> Unit)? = null

    /**
     * Converts dp to pixels, truncating toward zero. For example, 44dp at density 2.75 gives
     * 121px.
     */
    private fun dp(v: Float) = (v * resources.displayMetrics.density).toInt()

    private val fontBtn: TextView
    private val boldBtn: ImageButton
    private val italicBtn: ImageButton
    private val underBtn: ImageButton
    private val ulBtn: ImageButton
    private val olBtn: ImageButton
    private val ribbonBtn: ImageButton

    /**
     * The tints are initialized before init runs, because Kotlin runs initializers in declaration
     * order and addButton reads iconTint while init is still building the buttons.
     */
    private val iconTint = ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.icon_default)
    private val activeTint = ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.wblue_dark)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.surface))
        setPadding(dp(4f), 0, 0, 0)

        // Horizontally scrolling action area.
        val actionRow = LinearLayout(context).apply {
            orientation = HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
        }
        val scroll = HorizontalScrollView(context).apply {
            isHorizontalScrollBarEnabled = false
            overScrollMode = OVER_SCROLL_NEVER
            // Wrap-content width lets the row grow wider than the viewport so it can scroll.
            addView(actionRow, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // Zero width with weight 1 gives the scroll area whatever width is left after the ribbon
        // button.
        addView(scroll, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))

        // Font chip — shows the current font of the selection.
        fontBtn = TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 13f
            setTextColor(activeTint)
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            setPadding(dp(10f), 0, dp(10f), 0)
            setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.bg_chip)
            text = context.getString(R.string.ed_font_default_short)
            contentDescription = context.getString(R.string.ed_font)
            setOnClickListener { onFontClick(this@QuickBar, it) }
        }
        // The chip is fixed at 100dp by 40dp, and long font names are cut with an ellipsis at the
        // end.
        actionRow.addView(fontBtn, LayoutParams(dp(100f), dp(40f)).apply { marginEnd = dp(4f) })

        boldBtn = addButton(actionRow, com.sysafen.ezteditor.core.ui.R.drawable.ic_bold) { invokeBold(this) }
        italicBtn = addButton(actionRow, com.sysafen.ezteditor.core.ui.R.drawable.ic_italic) { invokeItalic(this) }
        underBtn = addButton(actionRow, com.sysafen.ezteditor.core.ui.R.drawable.ic_underline) { invokeUnderline(this) }
        // The highlight, outdent and indent buttons are not kept in fields, so reflect never marks
        // them.
        addButton(actionRow, com.sysafen.ezteditor.core.ui.R.drawable.ic_highlight) { invokeHilite(this) }
        ulBtn = addButton(actionRow, com.sysafen.ezteditor.core.ui.R.drawable.ic_ul) { invokeUl(this) }
        olBtn = addButton(actionRow, com.sysafen.ezteditor.core.ui.R.drawable.ic_ol) { invokeOl(this) }
        addButton(actionRow, com.sysafen.ezteditor.core.ui.R.drawable.ic_outdent) { invokeOutdent(this) }
        addButton(actionRow, com.sysafen.ezteditor.core.ui.R.drawable.ic_indent) { invokeIndent(this) }

        // Ribbon toggle, pinned on the right.
        ribbonBtn = addButton(this@QuickBar, com.sysafen.ezteditor.core.ui.R.drawable.ic_chev) { invokeToggleRibbon(this) }
        // The blue tint replaces the default iconTint. mark() is never applied to this button, so
        // the tint persists.
        ribbonBtn.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.wblue))
        ribbonBtn.contentDescription = context.getString(R.string.cd_ribbon)
    }

    /**
     * Each button is 44dp square with 11dp padding on every side, leaving a 22dp icon area. The
     * button is attached to parent before being returned.
     */
    private fun addButton(parent: LinearLayout, icon: Int, action: () -> Unit): ImageButton {
        val b = ImageButton(context).apply {
            layoutParams = LayoutParams(dp(44f), dp(44f))
            val a = TypedValue()
            // Passing true resolves references, so resourceId holds the theme's ripple drawable
            // and not an attribute reference.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, a, true)
            setBackgroundResource(a.resourceId)
            setImageResource(icon)
            imageTintList = ColorStateList.valueOf(iconTint)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setPadding(dp(11f), dp(11f), dp(11f), dp(11f))
            setOnClickListener { runClick(action, it) }
        }
        parent.addView(b)
        return b
    }

    /**
     * The off branch restores the same background and tint that addButton set, so marking and
     * unmarking can alternate freely.
     */
    private fun mark(b: ImageButton, on: Boolean) {
        if (on) {
            b.setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.bg_qb_active)
            b.imageTintList = ColorStateList.valueOf(activeTint)
        } else {
            val a = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, a, true)
            b.setBackgroundResource(a.resourceId)
            b.imageTintList = ColorStateList.valueOf(iconTint)
        }
    }

    fun reflect(sel: SelectionState) {
        // An empty font name shows the default short label with the default typeface. Otherwise
        // the chip shows the name and renders it in the font family of that name.
        fontBtn.text = sel.fontName.ifEmpty { context.getString(R.string.ed_font_default_short) }
        fontBtn.typeface = if (sel.fontName.isEmpty()) Typeface.DEFAULT
            else Typeface.create(sel.fontName, Typeface.NORMAL)
        mark(boldBtn, sel.bold)
        mark(italicBtn, sel.italic)
        mark(underBtn, sel.underline)
        // listKind 1 marks ulBtn and 2 marks olBtn. Any other value, such as 0, leaves both
        // unmarked.
        mark(ulBtn, sel.listKind == 1)
        mark(olBtn, sel.listKind == 2)
    }

    fun setRibbonOpen(open: Boolean) {
        // Rotation is set as an absolute angle, not added to the current one, so repeated calls
        // with the same state leave the chevron where it is.
        ribbonBtn.animate().rotation(if (open) 180f else 0f).setDuration(200).start()
    }

    /** The bar's taps; each runs its callback when one is set. */
    companion object {
        /**
         * The view argument is ignored, and the action runs directly.
         */
        @JvmStatic
        fun runClick(action: () -> Unit, view: View) = action()

        @JvmStatic
        fun invokeToggleRibbon(bar: QuickBar) = bar.onToggleRibbon?.invoke()

        @JvmStatic
        fun invokeBold(bar: QuickBar) = bar.onBold?.invoke()

        @JvmStatic
        fun invokeItalic(bar: QuickBar) = bar.onItalic?.invoke()

        @JvmStatic
        fun invokeUnderline(bar: QuickBar) = bar.onUnderline?.invoke()

        @JvmStatic
        fun invokeHilite(bar: QuickBar) = bar.onHilite?.invoke()

        @JvmStatic
        fun invokeUl(bar: QuickBar) = bar.onUl?.invoke()

        @JvmStatic
        fun invokeOl(bar: QuickBar) = bar.onOl?.invoke()

        @JvmStatic
        fun invokeOutdent(bar: QuickBar) = bar.onOutdent?.invoke()

        @JvmStatic
        fun invokeIndent(bar: QuickBar) = bar.onIndent?.invoke()

        /**
         * Calls onFont if it is set.
         */
        @JvmStatic
        fun onFontClick(bar: QuickBar, view: View) = bar.onFont?.invoke()
    }
}
