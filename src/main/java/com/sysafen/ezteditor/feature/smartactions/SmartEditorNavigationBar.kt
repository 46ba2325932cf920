/*
 * Builds a horizontal strip of five equal-width tabs. Each tab is an icon-over-label column
 * created by addItem and recorded in an insertion-ordered map. A click on a tab goes through the
 * static onItemClicked, which calls select and then notifies the onItemSelected callback. select
 * repaints every recorded tab: the active one gets brand tint, a bold label and a rounded pale
 * background, while the rest are muted and plain. The selected field is shared with each tab's
 * accessibility delegate, so screen readers get the current selection when node info is built.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sysafen.ezteditor.core.ui.WebPrototypeIcon
import com.sysafen.ezteditor.core.ui.setWebPrototypeIcon
import com.sysafen.ezteditor.core.ui.R as CoreR

/**
 * Bottom navigation with five tabs on the surface background; the selected tab
 * gets a rounded brand-pale background.
 */
class SmartEditorNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Invoked only from onItemClicked, after the bar has already repainted; calling select
     * directly does not fire it.
     */
    var onItemSelected: ((SmartNavItem) -> Unit)? = null

    /**
     * Insertion order follows the addItem calls, so select walks the tabs left to right. Adding
     * the same item twice replaces its map entry, but a second view is still added to the bar.
     */
    private val items = linkedMapOf<SmartNavItem, NavViews>()
    /**
     * Updated by select and read later by each tab's accessibility delegate.
     */
    private var selected: SmartNavItem = SmartNavItem.READ

    data class NavViews(
        val root: LinearLayout,
        val icon: ImageView,
        val label: TextView,
        val iconType: WebPrototypeIcon?,
        /** Non-null for items drawn from a drawable resource; otherwise [iconType] is used. */
        val iconRes: Int?,
    )

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        minimumHeight = context.dp(64f)
        elevation = 0f
        setPadding(context.dp(4f), context.dp(4f), context.dp(4f), context.dp(4f))
        background = rounded(context.smartColor(CoreR.color.smart_surface), 0f)

        // Tabs: Edit (pencil drawable) · Read · Smart · Tools · Share.
        addItem(SmartNavItem.EDIT, CoreR.drawable.ic_pencil, R.string.smart_edit)
        addItem(SmartNavItem.READ, WebPrototypeIcon.SUMMARY, R.string.smart_read)
        addItem(SmartNavItem.SMART, WebPrototypeIcon.SPARK, R.string.smart_actions)
        addItem(SmartNavItem.TOOLS, WebPrototypeIcon.GRID, R.string.smart_tools)
        addItem(SmartNavItem.SHARE, WebPrototypeIcon.SHARE, R.string.smart_share)
        /**
         * Starts on READ, which matches the field default, without firing onItemSelected.
         */
        select(SmartNavItem.READ)
    }

    fun select(item: SmartNavItem) {
        selected = item
        items.forEach { (navItem, views) ->
            val active = navItem == item
            val tint = context.smartColor(
                if (active) CoreR.color.smart_brand else CoreR.color.smart_muted,
            )
            // Each tab stores exactly one icon source. Drawable tabs are re-tinted through
            // imageTintList, while the others are redrawn with the tint passed in.
            val resId = views.iconRes
            if (resId != null) {
                views.icon.setImageResource(resId)
                views.icon.imageTintList = ColorStateList.valueOf(tint)
            } else {
                views.icon.setWebPrototypeIcon(requireNotNull(views.iconType), tint)
            }
            views.label.setTextColor(tint)
            views.label.setTypeface(null, if (active) Typeface.BOLD else Typeface.NORMAL)
            // The corner radius is 12dp converted to pixels; inactive tabs drop the background
            // entirely.
            views.root.background =
                if (active) rounded(context.smartColor(CoreR.color.smart_brand_pale), context.dp(12f).toFloat()) else null
            views.root.isSelected = active
        }
    }

    /**
     * Both short overloads feed the four-argument addItem and pass null for the unused icon
     * source, so the requireNotNull calls later hold.
     */
    private fun addItem(item: SmartNavItem, @DrawableRes iconRes: Int, @StringRes labelRes: Int) =
        addItem(item, null, iconRes, labelRes)

    private fun addItem(item: SmartNavItem, iconType: WebPrototypeIcon?, labelRes: Int) =
        addItem(item, iconType, null, labelRes)

    private fun addItem(
        item: SmartNavItem,
        iconType: WebPrototypeIcon?,
        @DrawableRes iconRes: Int?,
        @StringRes labelRes: Int,
    ) {
        val icon = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // New tabs start muted; select then applies the active styling.
        val tint = icon.context.smartColor(CoreR.color.smart_muted)
        if (iconRes != null) {
            icon.setImageResource(iconRes)
            icon.imageTintList = ColorStateList.valueOf(tint)
        } else {
            icon.setWebPrototypeIcon(requireNotNull(iconType), tint)
        }
        val label = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.5f)
            setText(labelRes)
            setTextColor(context.smartColor(CoreR.color.smart_muted))
            maxLines = 1
        }
        val root = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            minimumHeight = context.dp(52f)
            minimumWidth = context.dp(48f)
            // Goes through the companion, so any caller of onItemClicked gets the same
            // select-then-notify order.
            setOnClickListener { onItemClicked(this@SmartEditorNavigationBar, item, it) }
            isClickable = true
            isFocusable = true
            accessibilityDelegate = object : AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.className = "android.widget.Button"
                    // Compares against the bar's selection at the moment node info is built, not
                    // at the moment the tab was created.
                    info.isSelected = item == selected
                }
            }
            addView(
                icon,
                LayoutParams(
                    context.dp(19f),
                    context.dp(19f),
                ),
            )
            addView(
                label,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                ).apply { topMargin = context.dp(2f) },
            )
        }
        items[item] = NavViews(root, icon, label, iconType, iconRes)
        // A zero width with weight 1 makes the five tabs share the bar width equally.
        addView(root, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    companion object {
        @JvmStatic
        fun onItemClicked(bar: SmartEditorNavigationBar, item: SmartNavItem, view: View) = with(bar) {
                select(item)
                onItemSelected?.invoke(item)
        }
    }
}
