/*
 * Toolbar button that shows the smart actions spark icon with an optional count badge in its
 * top-end corner. The icon is tinted with the brand colour and switches to the accent colour
 * through setActive. setCount shows or hides the badge and keeps the accessibility label in step
 * with the count. Both child views are built once in init and are only updated afterwards.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.sysafen.ezteditor.core.ui.WebPrototypeIcon
import com.sysafen.ezteditor.core.ui.setWebPrototypeIcon

internal class SmartBadgeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val icon: ImageView
    private val badge: TextView

    init {
        // The 48dp minimum keeps the touch target at the usual accessible size, even though the
        // icon view itself is 44dp.
        minimumWidth = context.dp(48f); minimumHeight = context.dp(48f); isClickable = true; isFocusable = true
        foreground = selectableBorderless(); contentDescription = context.getString(R.string.smart_actions)
        icon = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // 11.5dp of padding on each side leaves about 21dp of drawing space inside the 44dp
            // icon view.
            val p = context.dp(11.5f); setPadding(p, p, p, p)
            setWebPrototypeIcon(WebPrototypeIcon.SPARK, context.smartColor(com.sysafen.ezteditor.core.ui.R.color.smart_brand))
        }
        addView(icon, LayoutParams(context.dp(44f), context.dp(44f), Gravity.CENTER))
        badge = TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 9f
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
            background = rounded(context.smartColor(com.sysafen.ezteditor.core.ui.R.color.smart_accent), context.dp(9f))
            // Stays hidden until setCount receives a positive number.
            visibility = View.GONE
            minWidth = context.dp(17f)
            setPadding(context.dp(4f), 0, context.dp(4f), 0)
        }
        // The fixed 17dp height matches minWidth, so a single-digit badge is at least as wide as
        // it is tall.
        addView(badge, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.dp(17f), Gravity.TOP or Gravity.END).apply {
            topMargin = context.dp(3f); marginEnd = context.dp(1f)
        })
    }

    /**
     * Resolves the theme's borderless ripple attribute to a resource id, then loads that drawable
     * as the click feedback.
     */
    private fun selectableBorderless(): Drawable? = TypedValue().also {
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, it, true)
    }.resourceId.let { androidx.core.content.ContextCompat.getDrawable(context, it) }

    fun setActive(active: Boolean) {
        icon.setWebPrototypeIcon(
            WebPrototypeIcon.SPARK,
            context.smartColor(
                if (active) com.sysafen.ezteditor.core.ui.R.color.smart_accent else com.sysafen.ezteditor.core.ui.R.color.smart_brand,
            ),
        )
    }

    fun setCount(count: Int) {
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Caps the text at two characters: 3 shows "3" and 12 shows "9+". Zero or negative counts
        // still set the text, but the badge stays hidden.
        badge.text = if (count > 9) "9+" else count.toString()
        // Appends the full count rather than the capped text, so a count of 12 is announced as 12,
        // not 9+.
        contentDescription = if (count > 0) "${context.getString(R.string.smart_actions)}, $count" else context.getString(R.string.smart_actions)
    }
}
