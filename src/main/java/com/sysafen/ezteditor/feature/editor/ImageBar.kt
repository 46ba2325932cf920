/*
 * A horizontal bar of five tappable icon-and-label buttons for a selected image. Each tap calls
 * the matching nullable callback, so an unset one does nothing. The init block builds the buttons
 * in order through labeledBtn, which adds each to the bar, and keeps the first so
 * setReplaceEnabled can hide it.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.core.ui.R as CoreUiR

/** 선택된 이미지용 컨텍스트 바(교체/왼쪽 회전/오른쪽 회전/뒤집기/삭제). 배경은 `bg_selbar`. 버튼=아이콘+라벨. */
class ImageBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /**
     * Callbacks set by the owner; each is read at tap time, so it can be set or changed after the
     * bar is built.
     */
    var onReplace: (() -> Unit)? = null
    var onRotateLeft: (() -> Unit)? = null
    var onRotateRight: (() -> Unit)? = null
    var onFlip: (() -> Unit)? = null
    var onDelete: (() -> Unit)? = null

    /**
     * Converts dp to whole pixels, truncating: 2.5 dp at density 3 gives 7.
     */
    private fun dp(v: Float) = (v * resources.displayMetrics.density).toInt()

    // '교체' 버튼만 따로 들고 있어 [setReplaceEnabled] 로 숨길 수 있게.
    private val replaceBtn: View

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(CoreUiR.drawable.bg_selbar)
        setPadding(dp(3f), dp(2f), dp(3f), dp(2f))
        elevation = dp(6f).toFloat()
        replaceBtn = labeledBtn(CoreUiR.drawable.ic_image, context.getString(R.string.ed_img_replace)) { onReplace?.invoke() }
        labeledBtn(CoreUiR.drawable.ic_rotate_left, context.getString(R.string.ed_img_rotate_left)) { onRotateLeft?.invoke() }
        labeledBtn(CoreUiR.drawable.ic_rotate_right, context.getString(R.string.ed_img_rotate_right)) { onRotateRight?.invoke() }
        labeledBtn(CoreUiR.drawable.ic_flip, context.getString(R.string.ed_img_flip)) { onFlip?.invoke() }
        labeledBtn(CoreUiR.drawable.ic_delete, context.getString(R.string.ed_img_delete)) { onDelete?.invoke() }
    }

    /** '교체' 버튼 보임 토글(VISIBLE/GONE). */
    fun setReplaceEnabled(enabled: Boolean) {
        // GONE takes the button out of the row's layout, so the remaining buttons close up.
        replaceBtn.visibility = if (enabled) VISIBLE else GONE
    }

    /**
     * Each button is a vertical layout holding a 22 dp icon over a 10.5 sp label, both tinted with
     * one color; it is added to the bar and returned.
     */
    private fun labeledBtn(@androidx.annotation.DrawableRes icon: Int, label: String, tap: () -> Unit): View {
        val ll = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(9f), dp(6f), dp(9f), dp(6f))
            isClickable = true
            isFocusable = true // 키보드/스위치 접근성 포커스 — 바깥 클릭과 같은 탭
            contentDescription = label // 버튼 전체에 라벨을 설명으로 부여 — TalkBack 이 라벨을 읽는다
            // Clicks go through invokeClickAction, which runs tap.
            setOnClickListener { invokeClickAction(tap, it) }
        }
        // 아이콘과 라벨을 같은 on_primary 색으로 칠한다.
        val ink = ContextCompat.getColor(context, CoreUiR.color.on_primary)
        ll.addView(
            ImageView(context).apply {
                layoutParams = LayoutParams(dp(22f), dp(22f))
                setImageResource(icon)
                imageTintList = android.content.res.ColorStateList.valueOf(ink)
                scaleType = ImageView.ScaleType.FIT_CENTER
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO // 장식 — 아래 라벨 텍스트가 이름을 담당
            },
        )
        ll.addView(
            TextView(context).apply {
                text = label; setTextColor(ink)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f); gravity = Gravity.CENTER
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    .apply { topMargin = dp(2f) }
            },
        )
        addView(ll)
        return ll
    }

    companion object {
        @JvmStatic
        fun invokeClickAction(tap: () -> Unit, view: View) = tap()
    }
}
