/*
 * Builds a horizontal selection toolbar in `init`, adding two text buttons and four icon buttons
 * from left to right. Each tap goes through the companion helpers to one nullable callback
 * property. The callbacks are read at tap time, so they can be assigned or replaced after
 * construction. If a callback is left null, tapping its button does nothing.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.core.ui.R as UiR

/**
 * Compact toolbar (CUT COPY B I U A) for a text selection.
 */
class SelectionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Stays null until the host assigns it.
     */
    var onCut: (() -> Unit)? = null
    var onCopy: (() -> Unit)? = null
    var onBold: (() -> Unit)? = null
    var onItalic: (() -> Unit)? = null
    var onUnderline: (() -> Unit)? = null
    var onTextColor: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(UiR.drawable.bg_selbar)
        val p = dp(3f)
        setPadding(p, p, p, p)
        elevation = dp(6f).toFloat()

        // The order of these calls is the on-screen order, since each helper appends its view with
        // `addView`.
        textBtn(context.getString(R.string.ed_cut)) { invokeCutAction(this) }
        textBtn(context.getString(R.string.ed_copy)) { invokeCopyAction(this) }
        iconBtn(UiR.drawable.ic_bold) { invokeBoldAction(this) }
        iconBtn(UiR.drawable.ic_italic) { invokeItalicAction(this) }
        iconBtn(UiR.drawable.ic_underline) { invokeUnderlineAction(this) }
        iconBtn(UiR.drawable.ic_textcolor) { invokeTextColorAction(this) }
    }

    /**
     * Converts dp to pixels and truncates toward zero. For example, 3dp at density 2.625 is 7.875,
     * which becomes 7px.
     */
    private fun dp(v: Float) = (v * resources.displayMetrics.density).toInt()

    /**
     * Makes a 34dp square button tinted with the `on_primary` colour. The 9dp padding on each side
     * leaves 16dp for the icon.
     */
    private fun iconBtn(res: Int, onClick: () -> Unit) {
        val btn = ImageButton(context).apply {
            layoutParams = LayoutParams(dp(34f), dp(34f))
            background = null
            setImageResource(res)
            imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, UiR.color.on_primary))
            scaleType = ImageView.ScaleType.FIT_CENTER
            setPadding(dp(9f), dp(9f), dp(9f), dp(9f))
            // The listener forwards to a companion helper rather than calling `onClick` directly.
            setOnClickListener { onIconButtonClick(onClick, it) }
        }
        addView(btn)
    }

    /**
     * Uses the same `on_primary` colour as the icon buttons, at 12.5sp. Its size comes from its
     * padding and the label text.
     */
    private fun textBtn(label: String, onClick: () -> Unit) {
        val tv = TextView(context).apply {
            text = label
            setTextColor(ContextCompat.getColor(context, UiR.color.on_primary))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f)
            setPadding(dp(11f), dp(8f), dp(11f), dp(8f))
            setOnClickListener { onTextButtonClick(onClick, it) }
        }
        addView(tv)
    }

    /** The bar's taps; each runs its callback when one is set. */
    companion object {
        @JvmStatic
        fun onIconButtonClick(onClick: () -> Unit, view: View) = onClick()

        @JvmStatic
        fun onTextButtonClick(onClick: () -> Unit, view: View) = onClick()

        /**
         * If no callback is set, the safe call returns null and nothing runs.
         */
        @JvmStatic
        fun invokeCutAction(bar: SelectionBar) = bar.onCut?.invoke()

        @JvmStatic
        fun invokeCopyAction(bar: SelectionBar) = bar.onCopy?.invoke()

        @JvmStatic
        fun invokeBoldAction(bar: SelectionBar) = bar.onBold?.invoke()

        @JvmStatic
        fun invokeItalicAction(bar: SelectionBar) = bar.onItalic?.invoke()

        @JvmStatic
        fun invokeUnderlineAction(bar: SelectionBar) = bar.onUnderline?.invoke()

        @JvmStatic
        fun invokeTextColorAction(bar: SelectionBar) = bar.onTextColor?.invoke()
    }
}
