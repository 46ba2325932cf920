/*
 * Builds a horizontal row of 44dp icon buttons for slide editing and forwards each tap to a
 * nullable callback property that the host assigns. Clicks go through the companion's static fire
 * helpers, which do nothing while the matching callback is null. The host feeds selection state
 * back through reflect, which highlights the bold, italic and underline buttons, and through
 * setRibbonOpen, which rotates the chevron. Buttons must be created in init in on-screen order
 * because addView appends each one.
 */
package com.sysafen.ezteditor.feature.slides

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.sysafen.ezteditor.core.engine.SlideShapeInfo

/** Quick formatting bar for slides: B/I/U, text color, textbox, new slide, notes and a ribbon chevron. */
class SlidesQuickBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Tint for inactive buttons, which mark restores when a style turns off.
     */
    private val iconTint = androidx.core.content.ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.icon_default)
    private val activeTint = androidx.core.content.ContextCompat.getColor(context, R.color.pp_accent_dark)
    /**
     * Only the style buttons and the ribbon toggle are kept, because only they change after
     * creation.
     */
    private val boldBtn: ImageButton
    private val italicBtn: ImageButton
    private val underBtn: ImageButton
    private val ribbonBtn: ImageButton

    /**
     * A tap on a button whose callback is still null is ignored.
     */
    var onBold: (() -> Unit)? = null
    var onItalic: (() -> Unit)? = null
    var onUnderline: (() -> Unit)? = null
    var onTextColor: (() -> Unit)? = null
    var onTextbox: (() -> Unit)? = null
    var onNewSlide: (() -> Unit)? = null
    var onNotes: (() -> Unit)? = null
    var onToggleRibbon: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.surface))
        setPadding(dp(4f), 0, dp(4f), 0)

        boldBtn = createToolButton(com.sysafen.ezteditor.core.ui.R.drawable.ic_bold) { fireBold(this) }
        italicBtn = createToolButton(com.sysafen.ezteditor.core.ui.R.drawable.ic_italic) { fireItalic(this) }
        underBtn = createToolButton(com.sysafen.ezteditor.core.ui.R.drawable.ic_underline) { fireUnderline(this) }
        createToolButton(com.sysafen.ezteditor.core.ui.R.drawable.ic_textcolor) { fireTextColor(this) }
        createToolButton(R.drawable.ic_sl_textbox) { fireTextbox(this) }
        createToolButton(R.drawable.ic_sl_new) { fireNewSlide(this) }
        createToolButton(R.drawable.ic_sl_notes) { fireNotes(this) }

        // Flexible spacer pushes the ribbon toggle to the end
        addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))

        // Created after the weight-1 spacer so it sits at the right edge, with the accent tint and
        // its own content description.
        ribbonBtn = createToolButton(com.sysafen.ezteditor.core.ui.R.drawable.ic_chev) { fireToggleRibbon(this) }
        ribbonBtn.imageTintList = ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.pp_accent))
        ribbonBtn.contentDescription = context.getString(R.string.sl_cd_ribbon)
    }

    /**
     * A null info clears all three highlights, since null?.bold == true is false.
     */
    fun reflect(info: SlideShapeInfo?) {
        mark(boldBtn, info?.bold == true)
        mark(italicBtn, info?.italic == true)
        mark(underBtn, info?.underline == true)
    }

    fun setRibbonOpen(open: Boolean) {
        // Rotates to 180 degrees when open and back to 0 when closed, over 200 ms.
        ribbonBtn.animate().rotation(if (open) 180f else 0f).setDuration(200).start()
    }

    private fun mark(btn: ImageButton, active: Boolean) {
        if (active) {
            btn.setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.bg_qb_active)
            btn.imageTintList = ColorStateList.valueOf(activeTint)
        } else {
            // Inactive buttons get back the theme's selectable background that createToolButton
            // set at creation.
            val ta = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, ta, true)
            btn.setBackgroundResource(ta.resourceId)
            btn.imageTintList = ColorStateList.valueOf(iconTint)
        }
    }

    private fun createToolButton(iconRes: Int, action: () -> Unit): ImageButton {
        val btn = ImageButton(context).apply {
            // At density 2.0 the button is 88 by 88 px with 22 px padding on each side, leaving a
            // 44 px icon area.
            layoutParams = LinearLayout.LayoutParams(dp(44f), dp(44f))
            val ta = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, ta, true)
            setBackgroundResource(ta.resourceId)
            setImageResource(iconRes)
            imageTintList = ColorStateList.valueOf(iconTint)
            scaleType = ImageView.ScaleType.FIT_CENTER
            val size = dp(11f)
            setPadding(size, size, size, size)
            // invokeClick ignores the view and only runs the action.
            setOnClickListener { invokeClick(action, it) }
        }
        addView(btn)
        return btn
    }

    companion object {
        /** A tool button's click runs its action. */
        @JvmStatic fun invokeClick(action: Function0<*>, view: View) { action.invoke() }
        /**
         * Each fire helper invokes one callback if it is set and returns Unit typed as Any.
         */
        @JvmStatic fun fireBold(quickBar: SlidesQuickBar): Any { quickBar.onBold?.invoke(); return Unit }
        @JvmStatic fun fireItalic(quickBar: SlidesQuickBar): Any { quickBar.onItalic?.invoke(); return Unit }
        @JvmStatic fun fireUnderline(quickBar: SlidesQuickBar): Any { quickBar.onUnderline?.invoke(); return Unit }
        @JvmStatic fun fireTextColor(quickBar: SlidesQuickBar): Any { quickBar.onTextColor?.invoke(); return Unit }
        @JvmStatic fun fireTextbox(quickBar: SlidesQuickBar): Any { quickBar.onTextbox?.invoke(); return Unit }
        @JvmStatic fun fireNewSlide(quickBar: SlidesQuickBar): Any { quickBar.onNewSlide?.invoke(); return Unit }
        @JvmStatic fun fireNotes(quickBar: SlidesQuickBar): Any { quickBar.onNotes?.invoke(); return Unit }
        @JvmStatic fun fireToggleRibbon(quickBar: SlidesQuickBar): Any { quickBar.onToggleRibbon?.invoke(); return Unit }
    }

    /**
     * The result is truncated toward zero, so 11 dp at density 1.5 gives 16 px, not 16.5.
     */
    private fun dp(dp: Float) = (dp * resources.displayMetrics.density).toInt()
}
