/*
 * Builds a horizontal bar of fixed-size icon buttons in code, then routes each tap through the
 * companion helpers to whichever callback property is set at that moment. Callers may assign or
 * replace the callbacks at any time after construction. Callers push state back in through reflect
 * and setRibbonOpen, which only restyle buttons the bar kept references to.
 */
package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.core.engine.CellState

/**
 * SheetQuickBar — the always-visible mini format bar: Bold / Italic /
 * Underline / Fill / Merge / Percent / Insert-row / FX + the ribbon-expand
 * chevron. [reflect] highlights the active buttons from the selected cell —
 * Bold/Italic/Underline from the format bits, Merge from the merge flag.
 * Pure view: taps fire the wired callbacks.
 */
class SheetQuickBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Each callback is read when the tap happens, not when the button is built; a null callback
     * makes that tap do nothing.
     */
    var onBold: (() -> Unit)? = null
    var onItalic: (() -> Unit)? = null
    var onUnderline: (() -> Unit)? = null
    var onFill: (() -> Unit)? = null
    var onMerge: (() -> Unit)? = null
    var onPercent: (() -> Unit)? = null
    var onRowInsBelow: (() -> Unit)? = null
    var onFx: (() -> Unit)? = null
    var onToggleRibbon: (() -> Unit)? = null

    /**
     * Only the buttons that reflect restyles, plus the ribbon toggle that setRibbonOpen rotates,
     * are kept; Fill, Percent, Insert-row and FX are added but not stored.
     */
    private val boldBtn: ImageButton
    private val italicBtn: ImageButton
    private val underBtn: ImageButton
    private val mergeBtn: ImageButton
    private val ribbonBtn: ImageButton
    /**
     * The idle tint comes from the shared core UI resources and the highlight tint from this
     * feature's resources; mark switches a button between the two.
     */
    private val iconTint = ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.icon_default)
    private val activeTint = ContextCompat.getColor(context, R.color.xls_acc_dark)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.surface))
        // Example: on a density of 2.0, 4dp becomes 8px of side padding.
        val pad = dp(4f)
        setPadding(pad, 0, pad, 0)

        // Each addQuickButton call appends to the bar, so the call order here is the on-screen
        // order from the leading edge.
        boldBtn = addQuickButton(com.sysafen.ezteditor.core.ui.R.drawable.ic_bold) { invokeBold(this) }
        italicBtn = addQuickButton(com.sysafen.ezteditor.core.ui.R.drawable.ic_italic) { invokeItalic(this) }
        underBtn = addQuickButton(com.sysafen.ezteditor.core.ui.R.drawable.ic_underline) { invokeUnderline(this) }
        addQuickButton(R.drawable.ic_fill) { invokeFill(this) }
        mergeBtn = addQuickButton(R.drawable.ic_merge) { invokeMerge(this) }
        addQuickButton(R.drawable.ic_percent) { invokePercent(this) }
        addQuickButton(R.drawable.ic_row_ins) { invokeRowInsBelow(this) }
        addQuickButton(R.drawable.ic_fx) { invokeFx(this) }

        // Spacer pushes the ribbon toggle to the trailing edge.
        addView(View(context), LayoutParams(0, 1, 1f))
        // Added after the weighted spacer, so it lands at the trailing edge; its accent tint
        // replaces the idle tint set in addQuickButton, and mark never touches it.
        ribbonBtn = addQuickButton(com.sysafen.ezteditor.core.ui.R.drawable.ic_chev) { invokeToggleRibbon(this) }
        ribbonBtn.imageTintList = android.content.res.ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.xls_acc))
        ribbonBtn.contentDescription = context.getString(R.string.sh_cd_ribbon)
    }

    /**
     * The conversion truncates: 4dp at density 2.625 gives 10.5, which becomes 10px.
     */
    private fun dp(f: Float) = (f * resources.displayMetrics.density).toInt()

    /**
     * The button adds itself to this bar inside apply and is also returned, so callers can keep a
     * reference for later restyling.
     */
    private fun addQuickButton(iconRes: Int, onClick: () -> Unit): ImageButton =
        ImageButton(context).apply {
            layoutParams = LayoutParams(dp(44f), dp(44f))
            val tv = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)
            setBackgroundResource(tv.resourceId)
            setImageResource(iconRes)
            imageTintList = android.content.res.ColorStateList.valueOf(iconTint)
            scaleType = ImageView.ScaleType.FIT_CENTER
            // A 44dp button with 11dp padding on every side leaves a 22dp square for the icon.
            val ip = dp(11f)
            setPadding(ip, ip, ip, ip)
            setOnClickListener { v -> runClickAction(onClick, v) }
            addView(this)
        }

    /**
     * Both the background and the tint change together; the off branch resolves the theme ripple
     * again so the button looks as it did when first created.
     */
    private fun mark(btn: ImageButton, on: Boolean) {
        if (on) {
            btn.setBackgroundResource(R.drawable.bg_xls_qb_active)
            btn.imageTintList = android.content.res.ColorStateList.valueOf(activeTint)
        } else {
            // restore the ripple background addQuickButton started with
            val tv = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)
            btn.setBackgroundResource(tv.resourceId)
            btn.imageTintList = android.content.res.ColorStateList.valueOf(iconTint)
        }
    }

    /** Highlight the active quick buttons from the focused cell. */
    fun reflect(cell: CellState) {
        // All four buttons are set on every call, so a highlight left over from a previously
        // selected cell is cleared.
        mark(boldBtn, cell.b)
        mark(italicBtn, cell.i)
        mark(underBtn, cell.u)
        mark(mergeBtn, cell.merged)
    }

    fun setRibbonOpen(open: Boolean) {
        // The rotation targets an absolute angle, so repeated calls with the same flag do not add
        // up.
        ribbonBtn.animate().rotation(if (open) 180f else 0f).setDuration(200).start()
    }
    companion object {
        /**
         * Each helper returns the callback's result, or Unit when no callback is set.
         */
        @JvmStatic fun invokeBold(bar: SheetQuickBar): Any = bar.onBold?.invoke() ?: Unit
        @JvmStatic fun invokeItalic(bar: SheetQuickBar): Any = bar.onItalic?.invoke() ?: Unit
        @JvmStatic fun invokeUnderline(bar: SheetQuickBar): Any = bar.onUnderline?.invoke() ?: Unit
        @JvmStatic fun invokeFill(bar: SheetQuickBar): Any = bar.onFill?.invoke() ?: Unit
        @JvmStatic fun invokeMerge(bar: SheetQuickBar): Any = bar.onMerge?.invoke() ?: Unit
        @JvmStatic fun invokePercent(bar: SheetQuickBar): Any = bar.onPercent?.invoke() ?: Unit
        @JvmStatic fun invokeRowInsBelow(bar: SheetQuickBar): Any = bar.onRowInsBelow?.invoke() ?: Unit
        @JvmStatic fun invokeFx(bar: SheetQuickBar): Any = bar.onFx?.invoke() ?: Unit
        @JvmStatic fun invokeToggleRibbon(bar: SheetQuickBar): Any = bar.onToggleRibbon?.invoke() ?: Unit
        /**
         * The clicked view is ignored; only the captured action runs.
         */
        @JvmStatic fun runClickAction(onClick: () -> Unit, v: View?) { onClick() }
    }
}
