/*
 * Floating EditText that edits one shape's text over a slide deck, placed from the shape's box in
 * slide coordinates and the deck's zoom. start() records the slide, shape, box and original text,
 * styles the editor, makes the overlay visible and asks the deck to focus that box; reposition()
 * must be called again after a zoom change to keep the editor aligned. Visibility is the only edit
 * state: isEditing reads it, and most methods do nothing while the overlay is hidden. commit() and
 * cancel() both end in close(), which hides the keyboard, takes the deck out of edit mode and
 * fires onClosed; only commit() can reach onCommit, and only when the text changed.
 */
package com.sysafen.ezteditor.feature.slides

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sysafen.ezteditor.core.ui.ImeFocusCompat

import app.util.ValueHelper

class TextEditOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val edit = EditText(context)

    private val done = TextView(context)

    /**
     * Both stay -1 until the first start(); applyFont matches against them, and commit reports
     * them to onCommit.
     */
    private var slideIdx = -1
    private var shapeId = -1

    // 슬라이드 좌표계의 셸 상자 (l,t,w,h)
    private var rect = FloatArray(4)

    /** (slide, shape, newText, onDone) */
    var onCommit: ((slide: Int, shape: Int, newText: String, onDone: (() -> Unit)?) -> Unit)? = null
    /**
     * Fired after every close, whether it came from commit or cancel, and after the deck has left
     * edit mode.
     */
    var onClosed: (() -> Unit)? = null
    var deck: SlideDeckView? = null

    init {
        // Starts hidden, so isEditing is false until start() runs.
        visibility = GONE
        // 텍스트 박스 — 흰 바탕에 강조색 테두리
        edit.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            setStroke(dp(1f), ContextCompat.getColor(context, R.color.pp_accent))
            cornerRadius = dp(2f).toFloat()
        }
        edit.setPadding(dp(2f), dp(1f), dp(2f), dp(1f))
        edit.setTextColor(Color.BLACK)
        edit.gravity = Gravity.START or Gravity.TOP
        edit.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        // Keeps the keyboard from switching to a full-screen extract editor, which would cover the
        // overlay.
        edit.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
        edit.setHorizontallyScrolling(false)
        addView(edit, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        // 완료 버튼. 오버레이 우하단에 고정
        done.text = context.getString(R.string.sl_done)
        done.setTextColor(ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.on_primary))
        done.typeface = Typeface.DEFAULT_BOLD
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        done.setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.bg_btn_pri)
        done.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.pp_accent))
        done.setPadding(dp(20f), dp(9f), dp(20f), dp(9f))
        addView(done, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.END
            bottomMargin = dp(14f); marginEnd = dp(14f)
        })
        done.setOnClickListener { onDoneClicked(this, it) }
    }

    /** 오버레이가 보이는 동안 편집 중이다. */
    val isEditing: Boolean get() = visibility == VISIBLE

    /**
     * 편집 중 에디터와 완료 버튼 밖을 누르면 먼저 커밋하고 그 터치를 삼킨다.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only a down is checked, and touches pass through untouched while no edit is open.
        if (!isEditing || ev.actionMasked != MotionEvent.ACTION_DOWN) return false
        if (inside(edit, ev) || inside(done, ev)) return false
        // A down outside both children commits the edit before either child sees it, and the event
        // is taken from the children.
        commit()
        return true
    }

    /**
     * Claims touches only while editing.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = isEditing

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Truncates toward zero: 1.5dp at density 2.75 is 4.125, which gives 4 px.
     */
    private fun dp(v: Float) = (v * resources.displayMetrics.density).toInt()

    /**
     * Edges count as inside; child layout bounds share the overlay's coordinate space with the
     * intercepted event.
     */
    private fun inside(child: View, ev: MotionEvent): Boolean =
        ev.x >= child.left && ev.x <= child.right && ev.y >= child.top && ev.y <= child.bottom

    /**
     * 셸 편집을 시작한다. [rectSlide]=슬라이드 좌표의 (l,t,w,h), [fallbackSizePt]가 0 이하이면 18pt를 쓴다.
     * [align]: 1=가운데, 2=끝, 그 외=시작. [autoShrinkToFit]이면 글자를 전체 선택한 채 시작한다.
     */
    fun start(
        slideIdx: Int, shapeId: Int, text: String,
        rectSlide: FloatArray /*l,t,w,h*/,
        fallbackSizePt: Float, align: Int,
        bold: Boolean, italic: Boolean,
        fontName: String,
        autoShrinkToFit: Boolean = false,
    ) {
        // An open edit is committed first, so moving to another shape keeps the earlier text.
        if (isEditing) commit()
        this.slideIdx = slideIdx; this.shapeId = shapeId
        // The box is copied so later changes to the caller's array don't move the editor; origText
        // is what commit() compares against.
        rect = rectSlide.copyOf(); origText = text
        edit.setText(text)
        if (autoShrinkToFit) {
            // 전체 선택 상태에서 시작한다.
            edit.selectAll()
        } else {
            edit.setSelection(text.length)
        }
        // 폰트
        val tf = (if (fontName.isBlank()) "sans-serif" else fontName)
        // Bold and italic together give BOLD or ITALIC, which equals Typeface.BOLD_ITALIC.
        val style = (if (bold) Typeface.BOLD else 0) or (if (italic) Typeface.ITALIC else 0)
        edit.typeface = Typeface.create(tf, style)
        // 정렬
        edit.gravity = when (align) {
            1 -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
            2 -> Gravity.END or Gravity.TOP
            else -> Gravity.START or Gravity.TOP
        }
        editSizePt = if (fallbackSizePt > 0f) fallbackSizePt
        else 18f
        // Must come before reposition() and restoreInputFocus(), which both return early while
        // hidden.
        visibility = VISIBLE
        deck?.isEditingText = true
        deck?.focusTextEditor(slideIdx, rect)
        reposition()
        // 사용자가 셸을 탭해 진입할 때는 같은 터치 사이클에서 IME를 요청한다.
        restoreInputFocus()
    }

    private var editSizePt = 18f

    private var origText = ""

    /** 편집 중이면 에디터에 포커스를 주고, [showIme]이면 IME를 띄운다. */
    fun restoreInputFocus(showIme: Boolean = true) {
        if (!isEditing) return
        edit.requestFocus()
        if (!showIme) return
        ImeFocusCompat.show(edit, { isEditingFromOverlay(this) })
    }

    /**
     * 덱의 줌에 맞춰 에디터의 위치, 크기, 글자 크기를 다시 맞춘다.
     */
    fun reposition() {
        if (!isEditing) return
        val d = deck ?: return
        val z = d.getZoom()
        val lp = edit.layoutParams as LayoutParams
        lp.leftMargin = d.slideToViewX(rect[0]).toInt()
        lp.topMargin = d.slideToViewY(slideIdx, rect[1]).toInt()
        // Width follows the shape at the current zoom but never drops below 40dp: a box 60 wide at
        // zoom 0.5 gives 30 px, which is raised to 40dp.
        lp.width = (rect[2] * z).toInt().coerceAtLeast(dp(40f))
        // Height wraps the text while minHeight keeps at least the shape's zoomed height (24dp
        // minimum), so the box grows past the shape as lines are added.
        lp.height = LayoutParams.WRAP_CONTENT
        edit.layoutParams = lp
        edit.minHeight = (rect[3] * z).toInt().coerceAtLeast(dp(24f))
        edit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            ValueHelper.multiplyDivide(editSizePt, 4f, 3f, z))
    }

    /** 편집 중인 셸이 같으면 에디터 글꼴만 바꾸고 현재 스타일은 유지한다. */
    fun applyFont(slide: Int, shape: Int, fontName: String) {
        if (isEditing && slideIdx == slide && shapeId == shape) {
            val family = if (fontName.isBlank()) "sans-serif" else fontName
            // Keeps the editor's current style bits, so bold and italic set by start() survive a
            // font change.
            edit.typeface = Typeface.create(family, edit.typeface?.style ?: 0)
        }
    }

    /**
     * Discards the edited text: close() runs but onCommit is never called.
     */
    fun cancel() {
        if (isEditing) close()
    }

    fun commit(onDone: (() -> Unit)? = null) {
        if (!isEditing) {
            onDone?.invoke()
            return
        }
        // Carriage returns are dropped and trailing newlines trimmed, so "Hi\r\n\n" is committed
        // as "Hi".
        var accepted = edit.text.toString().replace("\r", "").trimEnd('\n')
        // Closing first means the overlay is already hidden and the deck out of edit mode when
        // onCommit runs.
        close()
        if (accepted != origText) {
            val callback = onCommit
            if (callback != null) {
                // onDone is handed over here, so the callback becomes responsible for invoking it.
                callback(slideIdx, shapeId, accepted, onDone)
                return
            }
        }
        // Reached with unchanged text or no onCommit, so each path either runs onDone or hands it
        // to the callback.
        onDone?.invoke()
    }

    private fun close() {
        visibility = GONE
        // The keyboard is dismissed through the overlay's own window token.
        val ime = context.getSystemService(InputMethodManager::class.java)
        ime?.hideSoftInputFromWindow(windowToken, 0)
        deck?.isEditingText = false
        deck?.restoreTextEditZoom()
        onClosed?.invoke()
    }

    companion object {
        /** The Done button commits the edited text. */
        @JvmStatic fun onDoneClicked(overlay: TextEditOverlay, view: View) { overlay.commit() }

        /** Whether the overlay still edits, asked again when the keyboard focus is due. */
        @JvmStatic fun isEditingFromOverlay(overlay: TextEditOverlay): Boolean = overlay.isEditing
    }
}
