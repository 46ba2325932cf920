/*
 * Draws a bar of sheet tabs: a horizontally scrolling row of text tabs, then a fixed plus button
 * on the right. Callers set the three callbacks, then call render whenever the sheet list, the
 * active sheet or the edit permission changes. Each render call rebuilds every tab from the given
 * names and highlights the active one. Taps and long presses on a tab report its index, and the
 * plus button reports through onAdd.
 */
package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Thanh tab trang tính. */
class SheetTabsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Receives the tapped tab's index, meaning its position in the names list last passed to
     * render.
     */
    var onTab: ((Int) -> Unit)? = null
    var onAdd: (() -> Unit)? = null
    /**
     * Fires only when render was last called with canEdit true.
     */
    var onTabMenu: ((Int) -> Unit)? = null   // long-press tab

    private val scroll = HorizontalScrollView(context).apply { isHorizontalScrollBarEnabled = false }
    private val tabsRow = LinearLayout(context).apply { orientation = HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
    private val addBtn = ImageButton(context)
    /**
     * Converts dp to whole pixels by truncation; for example, 6f at density 2.75 gives 16.5, so
     * 16.
     */
    private fun dp(v: Float) = (v * resources.displayMetrics.density).toInt()

    private val acc = ContextCompat.getColor(context, R.color.xls_acc)
    private val ink = ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.ink)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.surface))
        setPadding(dp(6f), 0, dp(2f), 0)
        scroll.addView(tabsRow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        // Width 0 with weight 1 lets the scroll area take all the width left after the fixed 40dp
        // add button.
        addView(scroll, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        // Nút + (bên phải; chỉ hiện khi canEdit) để thêm trang tính.
        addBtn.layoutParams = LayoutParams(dp(40f), dp(40f))
        // Resolves the theme's borderless ripple so the button shows touch feedback without a
        // rectangular background.
        val tv = TypedValue(); context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true)
        addBtn.setBackgroundResource(tv.resourceId)
        addBtn.setImageResource(com.sysafen.ezteditor.core.ui.R.drawable.ic_plus)
        addBtn.imageTintList = ColorStateList.valueOf(acc)
        addBtn.scaleType = ImageView.ScaleType.FIT_CENTER
        addBtn.setPadding(dp(10f), dp(10f), dp(10f), dp(10f))
        addBtn.contentDescription = context.getString(R.string.sh_cd_add_sheet)
        addBtn.setOnClickListener { v -> onTabsClick(this, v) }
        addView(addBtn)
    }

    private fun scrollToTab(i: Int) {
        val child = tabsRow.getChildAt(i) ?: return
        // Keeps 24dp of the preceding tab in view, clamped at 0; at density 2.75, a child at left
        // 30px gives 30 − 66 = −36, so 0.
        val target = (child.left - dp(24f)).let { if (it < 0) 0 else it }
        scroll.smoothScrollTo(target, 0)
    }

    fun render(names: List<String>, active: Int, canEdit: Boolean) {
        // Listeners are rebuilt on every call, so each one holds the current index and canEdit
        // value.
        tabsRow.removeAllViews()
        names.forEachIndexed { i, n ->
            val tab = TextView(context).apply {
                text = n; gravity = Gravity.CENTER; setSingleLine(true); textSize = 12.5f
                setPadding(dp(12f), 0, dp(12f), 0)
                val isActive = i == active
                setBackgroundResource(if (isActive) R.drawable.bg_xls_tab_active else R.drawable.bg_xls_tab)
                setTextColor(if (isActive) acc else ink)
                if (isActive) typeface = Typeface.DEFAULT_BOLD
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dp(28f)).apply { marginEnd = dp(6f) }
                setOnClickListener { onTab?.invoke(i) }
                // Returning canEdit consumes the long press only when editing is allowed.
                setOnLongClickListener { if (canEdit) onTabMenu?.invoke(i); canEdit }
            }
            tabsRow.addView(tab)
        }
        addBtn.visibility = if (canEdit) View.VISIBLE else View.GONE
        // Kéo thanh tab về trang vừa kích hoạt (sau khi layout để child.left đúng).
        if (active in names.indices) tabsRow.post { scrollToTab(active) }
    }

    companion object {
        /**
         * Ignores the view and forwards to onAdd, doing nothing when onAdd is unset.
         */
        @JvmStatic fun onTabsClick(tabs: SheetTabsView, v: View?) { tabs.onAdd?.invoke() }
    }
}
