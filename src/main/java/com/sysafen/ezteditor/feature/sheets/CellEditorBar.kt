package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.core.ui.ImeFocusCompat
import com.sysafen.ezteditor.core.ui.R as CoreR

/**
 * Formula bar: a cell-name chip, a cell `EditText` and cancel / commit buttons.
 * Commit is tinted with the accent color.
 */
class CellEditorBar @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
  var onCommit: ((text: String, moveDown: Boolean) -> Unit)? = null
  var onCancel: (() -> Unit)? = null
  /** Text changes typed in the bar while editing. */
  var onTextEdited: ((text: String, cursor: Int) -> Unit)? = null
  /** The user typed in the bar while not yet editing — begin editing with this text+cursor. */
  var onBeginEditFromBar: ((text: String, cursor: Int) -> Unit)? = null
  /** Accepts the current suggestion; returns true when one was taken. */
  var onAcceptSuggestion: (() -> Boolean)? = null
  /** Closes the suggestion list; returns true when it handled the key. */
  var onDismissSuggestions: (() -> Boolean)? = null
  /** Moves the suggestion selection by the given step; returns true when it handled the key. */
  var onMoveSuggestion: ((Int) -> Boolean)? = null
  /** Host gate controlling whether this bar may start editing. */
  var enabledEdit: Boolean = false
    set(v) { field = v; input.isEnabled = v; if (!v) editing = false }

  private val nameBox: TextView
  private val input: EditText
  private val btnNo: ImageButton
  private val btnOk: ImageButton
  private var mirror = false
  /** True while a cell edit is active; the ok/cancel buttons are shown only then. */
  var editing = false
    set(on) {
      field = on
      btnNo.visibility = if (on) View.VISIBLE else View.GONE
      btnOk.visibility = if (on) View.VISIBLE else View.GONE
    }

  /**
   * Truncates toward zero, so fractional pixels are dropped.
   */
  private fun dp(d: Float) = (d * resources.displayMetrics.density).toInt()

  init {
    orientation = HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    setBackgroundColor(ContextCompat.getColor(context, CoreR.color.surface))
    setPadding(dp(8f), 0, dp(4f), 0)

    nameBox = TextView(context).apply {
      layoutParams = LayoutParams(dp(58f), dp(30f)); gravity = Gravity.CENTER
      textSize = 12.5f; typeface = Typeface.DEFAULT_BOLD
      setTextColor(ContextCompat.getColor(context, CoreR.color.muted))
      setBackgroundResource(CoreR.drawable.bg_chip)
      setText(R.string.sh_default_cell_reference)
    }
    addView(nameBox)

    input = EditText(context).apply {
      layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply { marginStart = dp(8f) }
      background = null; textSize = 14f
      setTextColor(ContextCompat.getColor(context, CoreR.color.ink))
      setSingleLine(true)
      // NO_FULLSCREEN keeps the IME from covering the view with a fullscreen editor in landscape.
      imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
      setOnEditorActionListener { v, actionId, e -> onEditorAction(this@CellEditorBar, v, actionId, e) }
      // hardware keys drive the suggestion list
      setOnKeyListener { v, keyCode, event -> onKeyNavigate(this@CellEditorBar, v, keyCode, event) }
    }
    addView(input)

    // Each button is added as soon as it is built, so call order fixes layout order: cancel, then
    // commit.
    fun fbtn(icRes: Int, desc: String, onClick: () -> Unit) = ImageButton(context).apply {
      layoutParams = LayoutParams(dp(38f), dp(38f))
      val tv = TypedValue()
      // Resolving references makes resourceId the drawable itself.
      context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true)
      setBackgroundResource(tv.resourceId)
      setImageResource(icRes)
      imageTintList = ColorStateList.valueOf(
        ContextCompat.getColor(context, CoreR.color.icon_default),
      )
      scaleType = ImageView.ScaleType.FIT_CENTER
      setPadding(dp(9f), dp(9f), dp(9f), dp(9f))
      contentDescription = desc
      setOnClickListener { v -> onButtonClick(onClick, v) }
    }.also { addView(it) }
    btnNo = fbtn(CoreR.drawable.ic_close, context.getString(R.string.sh_cd_cancel)) { onCancelClick(this) }
    // Same as Done: commits and asks to move down.
    btnOk = fbtn(CoreR.drawable.ic_check, context.getString(R.string.sh_cd_commit)) { onCommitClick(this) }
    // Replaces the default tint fbtn applied, so it must come after fbtn.
    btnOk.imageTintList = ColorStateList.valueOf(
      ContextCompat.getColor(context, R.color.xls_acc),
    )

    // Runs the setter so both buttons start hidden. It must follow their creation because the
    // setter touches them.
    editing = false

    // user typing in the bar
    input.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) {}
      override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) {}
      override fun afterTextChanged(s: Editable?) {
        // mirror skips echoes of text set by this class. Unfocused changes are ignored too, so
        // only typing reaches the callbacks.
        if (mirror || !input.hasFocus()) return
        val t = s?.toString() ?: ""
        // selectionStart is -1 when there is no selection; start at 0 then.
        val cur = input.selectionStart.coerceAtLeast(0)
        // When editing is off and enabledEdit is false, the typed text stays in the field but no
        // callback fires.
        if (!editing) { if (enabledEdit) onBeginEditFromBar?.invoke(t, cur) }
        else onTextEdited?.invoke(t, cur)
      }
    })
  }

  fun setName(ref: String) { nameBox.text = ref }
  fun text(): String = input.text.toString()
  fun cursor(): Int { val s = input.selectionStart; return if (s < 0) 0 else s }

  /** Focus the bar field and optionally show the IME. */
  fun focusInput(showIme: Boolean) {
    input.requestFocus()
    if (showIme) ImeFocusCompat.show(input, { isEditingState(this) })
  }

  fun inputHasFocus() = input.hasFocus()

  /** Refocus the bar field without showing the IME. */
  fun restoreInputFocus() = focusInput(showIme = false)

  /** Programmatic update of the bar text that does not echo back through the text listener. */
  fun setMirrorText(text: String, cursor: Int = text.length) {
    mirror = true
    input.setText(text)
    // Clamped because setSelection throws for an index outside the text.
    input.setSelection(cursor.coerceIn(0, text.length))
    mirror = false
  }

  fun setTextSilent(text: String) {
    if (input.hasFocus() && editing) return            // don't clobber what the user is typing
    // The caret goes to the end, and mirror keeps this from reaching the callbacks.
    mirror = true; input.setText(text); input.setSelection(text.length); mirror = false
  }

  companion object {
    @JvmStatic fun onEditorAction(bar: CellEditorBar, v: TextView?, actionId: Int, e: KeyEvent?): Boolean = with(bar) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          // Done takes a pending suggestion first, otherwise commits
          if (onAcceptSuggestion?.invoke() != true) onCommit?.invoke(input.text.toString(), true)
          // Done is always reported handled, even when neither callback is set.
          true
        } else false
    }

    @JvmStatic fun onKeyNavigate(bar: CellEditorBar, v: View?, keyCode: Int, event: KeyEvent): Boolean = with(bar) {
        if (event.action != KeyEvent.ACTION_DOWN) false
        else when (keyCode) {
          KeyEvent.KEYCODE_DPAD_UP -> onMoveSuggestion?.invoke(-1) == true
          KeyEvent.KEYCODE_DPAD_DOWN -> onMoveSuggestion?.invoke(1) == true
          // When no suggestion is taken, the key falls through to the field's default handling.
          KeyEvent.KEYCODE_TAB, KeyEvent.KEYCODE_ENTER -> onAcceptSuggestion?.invoke() == true
          KeyEvent.KEYCODE_ESCAPE -> onDismissSuggestions?.invoke() == true
          else -> false
        }
    }

    @JvmStatic fun onButtonClick(onClick: () -> Unit, v: View?) { onClick() }
    @JvmStatic fun onCancelClick(bar: CellEditorBar): Any = bar.onCancel?.invoke() ?: Unit
    @JvmStatic fun onCommitClick(bar: CellEditorBar): Any = bar.onCommit?.invoke(bar.input.text.toString(), true) ?: Unit
    @JvmStatic fun isEditingState(bar: CellEditorBar): Boolean = bar.editing
  }
}
