/*
 * Shows a single-line editor over one spreadsheet cell inside a FrameLayout, and reports edits and
 * commits through callbacks. show records the cell, sizes and places the view from the cell
 * rectangle and zoom scale, applies font and color, loads the text and can raise the keyboard.
 * Text set by code is wrapped in the mirror flag, so only typed changes reach onTextEdited. Arrow,
 * Tab, Enter and Escape keys and the IME Done action go first to the suggestion callbacks, and
 * Done commits the text when no suggestion is accepted. hide resets the cell to -1, -1, which
 * applyFont relies on to ignore stale updates.
 */
package com.sysafen.ezteditor.feature.sheets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.core.ui.ImeFocusCompat
import com.sysafen.ezteditor.core.ui.R
import kotlin.math.max

@SuppressLint("ViewConstructor")
class CellEditorOverlay(context: Context) : AppCompatEditText(context) {

    /**
     * Both are -1 while no cell is being edited; show sets them and hide resets them.
     */
    var editingRow = -1
        private set
    var editingCol = -1
        private set
    /** Called with the typed text and the selection start. */
    var onTextEdited: ((String, Int) -> Unit)? = null
    /** Called with the current text when the edit is committed; the IME Done action passes true. */
    var onCommit: ((String, Boolean) -> Unit)? = null
    /**
     * Receives -1 for up and 1 for down; returning true consumes the key.
     */
    var onMoveSuggestion: ((Int) -> Boolean)? = null
    var onAcceptSuggestion: (() -> Boolean)? = null
    var onDismissSuggestions: (() -> Boolean)? = null
    /**
     * Stays true only for the length of a programmatic setText, so afterTextChanged skips
     * onTextEdited for text that was not typed.
     */
    private var mirror = false

    val isVisible: Boolean
        get() = visibility == VISIBLE

    init {
        // Starts hidden, so isVisible is false and text changes are not reported until show runs.
        visibility = GONE
        background = null
        setBackgroundColor(Color.WHITE)
        setPadding(dp(3f), 0, dp(3f), 0)
        gravity = Gravity.CENTER_VERTICAL
        setSingleLine(true)
        setTextColor(ContextCompat.getColor(context, R.color.ink))
        imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_FULLSCREEN
        elevation = 4f * resources.displayMetrics.density
        setOnEditorActionListener { v, actionId, e -> handleEditorAction(this, v, actionId, e) }
        setOnKeyListener { v, keyCode, event -> handleKeyEvent(this, v, keyCode, event) }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (mirror || !isVisible) return
                // selectionStart is -1 when there is no selection, so it is clamped to 0.
                onTextEdited?.invoke(s?.toString() ?: "", selectionStart.coerceAtLeast(0))
            }
        })
    }

    fun show(
        row: Int, col: Int, rect: RectF,
        initial: String, scale: Float, showKeyboard: Boolean = true,
        fontName: String = "Calibri", bold: Boolean = false, italic: Boolean = false,
        argbColor: Int = 0,
    ) {
        editingRow = row
        editingCol = col
        // Reuses existing FrameLayout params when present, otherwise creates new ones, so the
        // parent must lay out with FrameLayout params.
        val lp = (layoutParams as? FrameLayout.LayoutParams)
            ?: FrameLayout.LayoutParams(0, 0)
        // Example at density 2, scale 2 and a cell 100px wide: 64*2=128 against 100+4=104 gives
        // 128. Height grows with density only, not with scale.
        val targetW = (CELL_WIDTH_PX * scale).coerceAtLeast(rect.width() + dp(2f))
        val targetH = dp(CELL_HEIGHT_PX.toFloat()).toFloat().coerceAtLeast(rect.height() + dp(2f))
        lp.width = targetW.toInt()
        lp.height = targetH.toInt()
        // Shifting up and left by 1dp lets the editor cover the cell border; clamping at 0 keeps
        // it on screen at the edges.
        lp.leftMargin = max(0f, rect.left - dp(1f)).toInt()
        lp.topMargin = max(0f, rect.top - dp(1f)).toInt()
        layoutParams = lp
        // Text size never goes below 8px; at scale 0.5 it would be 6.5 and becomes 8.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, max(8f, BASE_TEXT_PX * scale))
        // Per-cell font/color override. Falls back to canvas defaults.
        val style = when {
            bold && italic -> android.graphics.Typeface.BOLD_ITALIC
            bold -> android.graphics.Typeface.BOLD
            italic -> android.graphics.Typeface.ITALIC
            else -> android.graphics.Typeface.NORMAL
        }
        typeface = android.graphics.Typeface.create(fontName, style)
        // An argbColor of 0 selects the theme ink color.
        setTextColor(if (argbColor != 0) argbColor else ContextCompat.getColor(context, R.color.ink))
        mirror = true
        setText(initial)
        setSelection(initial.length)
        mirror = false
        visibility = VISIBLE
        // When showKeyboard is false, focus is not requested either.
        if (showKeyboard) {
            requestFocus()
            context.getSystemService(InputMethodManager::class.java)
                ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /** Reposition while editing. Keeps current text/caret. */
    fun reposition(rect: RectF, scale: Float) {
        // Does nothing while hidden or without FrameLayout params; font, color and text are left
        // unchanged.
        if (!isVisible) return
        val lp = layoutParams as? FrameLayout.LayoutParams ?: return
        val targetW = (CELL_WIDTH_PX * scale).coerceAtLeast(rect.width() + dp(2f))
        val targetH = dp(CELL_HEIGHT_PX.toFloat()).toFloat().coerceAtLeast(rect.height() + dp(2f))
        lp.width = targetW.toInt()
        lp.height = targetH.toInt()
        lp.leftMargin = max(0f, rect.left - dp(1f)).toInt()
        lp.topMargin = max(0f, rect.top - dp(1f)).toInt()
        layoutParams = lp
        setTextSize(TypedValue.COMPLEX_UNIT_PX, max(8f, BASE_TEXT_PX * scale))
    }

    fun hide() {
        // Does not call onCommit, so the caller must take the text before hiding.
        editingRow = -1; editingCol = -1
        visibility = GONE
        clearFocus()
    }

    fun setMirrorText(t: String, selAt: Int = t.length) {
        mirror = true
        setText(t)
        // selAt is clamped into the text, so 10 on "abc" puts the caret at 3.
        setSelection(selAt.coerceIn(0, t.length))
        mirror = false
    }

    /** Only updates while already visible on the matching cell; a blank name falls back to Calibri. */
    fun applyFont(row: Int, col: Int, fontName: String) {
        if (!isVisible || editingRow != row || editingCol != col) return
        val fam = fontName.ifBlank { "Calibri" }
        // Keeps the current bold or italic style while swapping only the family.
        val prevStyle = typeface?.style
            ?: android.graphics.Typeface.NORMAL
        this.typeface = android.graphics.Typeface.create(fam, prevStyle)
    }

    fun cursor(): Int = selectionStart.coerceAtLeast(0)

    /** Re-requests focus and optionally shows the IME while the editor stays visible. */
    fun restoreInputFocus(showKeyboard: Boolean = true) {
        if (!isVisible) return
        requestFocus()
        if (showKeyboard) {
            // Passes a check that reads visibility at call time, so a hide in the meantime is
            // seen.
            ImeFocusCompat.show(this, { isShownForFocus(this) })
        }
    }

    /**
     * Truncates toward zero; at density 2.75, 3dp becomes 8.25 and then 8px.
     */
    private fun dp(v: Float): Int = (v * resources.displayMetrics.density).toInt()

    companion object {
        private const val CELL_WIDTH_PX = 64
        private const val CELL_HEIGHT_PX = 24
        private const val BASE_TEXT_PX = 13f

        @JvmStatic fun handleEditorAction(o: CellEditorOverlay, v: android.widget.TextView?, actionId: Int, e: KeyEvent?): Boolean = with(o) {
            // Only Done is consumed; other actions return false so the view's default handling
            // applies.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done accepts a suggestion if one is taken, otherwise commits the text.
                if (onAcceptSuggestion?.invoke() != true) {
                    onCommit?.invoke(text?.toString() ?: "", true)
                }
                true
            } else false
        }

        @JvmStatic fun handleKeyEvent(o: CellEditorOverlay, v: android.view.View?, keyCode: Int, event: KeyEvent): Boolean = with(o) {
            // Only key-down is handled, so each press moves or accepts at most once.
            if (event.action != KeyEvent.ACTION_DOWN) return@with false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> onMoveSuggestion?.invoke(-1) == true
                KeyEvent.KEYCODE_DPAD_DOWN -> onMoveSuggestion?.invoke(1) == true
                // Consumed only when a suggestion is accepted; otherwise false lets the view
                // handle the key itself.
                KeyEvent.KEYCODE_TAB, KeyEvent.KEYCODE_ENTER ->
                    onAcceptSuggestion?.invoke() == true
                KeyEvent.KEYCODE_ESCAPE ->
                    onDismissSuggestions?.invoke() == true
                else -> false
            }
        }

        @JvmStatic fun isShownForFocus(o: CellEditorOverlay): Boolean = o.isVisible
    }
}
