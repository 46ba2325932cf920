/*
 * Builds a horizontal hint card in code: a branded spark badge, a column with a title and body
 * that fills the leftover width, and a close icon. Tapping the card calls onOpen. Tapping the
 * close icon calls onDismiss and then hides the card. bind writes the count into the title and
 * shows the card only when that count is positive.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sysafen.ezteditor.core.ui.WebPrototypeIcon
import com.sysafen.ezteditor.core.ui.setWebPrototypeIcon
import com.sysafen.ezteditor.core.ui.R as CoreUiR

class SmartActionsHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val title: TextView
    private val body: TextView
    var onOpen: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        elevation = context.dp(6f).toFloat()
        setPadding(context.dp(14f), context.dp(11f), context.dp(8f), context.dp(11f))
        background = rounded(context.smartColor(CoreUiR.color.smart_brand_pale), context.dp(16f).toFloat(), context.smartColor(CoreUiR.color.smart_brand), context.dp(1f))
        isClickable = true
        isFocusable = true
        // The whole card is the tap target for opening. The close icon consumes its own taps
        // through its own listener, so closing does not also fire onOpen.
        setOnClickListener { onHintClicked(this, it) }

        val sparkFrame = FrameLayout(context).apply {
            background = rounded(context.smartColor(CoreUiR.color.smart_brand), context.dp(13f).toFloat())
            val icon = ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setWebPrototypeIcon(WebPrototypeIcon.SPARK, Color.WHITE)
            }
            addView(icon, FrameLayout.LayoutParams(context.dp(20f), context.dp(20f), Gravity.CENTER))
        }
        addView(sparkFrame, LayoutParams(context.dp(38f), context.dp(38f)))

        val textColumn = LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(context.dp(6f), 0, context.dp(6f), 0)
        }
        title = TextView(context).apply {
            textSize = 13.5f
            setTextColor(context.smartColor(CoreUiR.color.smart_ink))
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 2
        }
        body = TextView(context).apply {
            text = context.getString(R.string.smart_hint_body)
            textSize = 11.5f
            setTextColor(context.smartColor(CoreUiR.color.smart_muted))
            maxLines = 2
        }
        textColumn.addView(title)
        textColumn.addView(body)
        // Width 0 with weight 1 lets the text column take all the space left between the 38dp
        // badge and the 44dp close slot.
        addView(textColumn, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        val close = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            contentDescription = context.getString(R.string.smart_dismiss)
            // A 13dp pad on each side of the 44 by 48dp slot leaves an 18 by 22dp icon area inside
            // a larger touch target.
            setPadding(context.dp(13f), context.dp(13f), context.dp(13f), context.dp(13f))
            setWebPrototypeIcon(WebPrototypeIcon.CLOSE, context.smartColor(CoreUiR.color.smart_muted))
            isClickable = true
            isFocusable = true
            setOnClickListener { onIconClicked(this@SmartActionsHintView, this, it) }
        }
        addView(close, LayoutParams(context.dp(44f), context.dp(48f)))
    }

    fun bind(count: Int) {
        title.text = context.getString(R.string.smart_hint_title, count)
        // The title is updated even for a count of zero or less, but the card is then GONE and
        // frees its layout space.
        visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun onHintClicked(hint: SmartActionsHintView, view: View) {
            hint.onOpen?.invoke()
        }

        @JvmStatic
        fun onIconClicked(hint: SmartActionsHintView, close: ImageView, view: View) {
                // onDismiss runs before the card hides itself, so the hint disappears even with no
                // callback set. A later bind with a positive count shows it again.
                hint.onDismiss?.invoke()
                hint.visibility = View.GONE
        }
    }
}
