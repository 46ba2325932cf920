/*
 * Builds the editor's top bar in code as one horizontal row: a back button, a weighted title
 * column, and a run of 40dp icon buttons. Each button's click goes through a static companion
 * handler that runs the matching nullable callback property, so the host wires up behaviour by
 * assigning onBack, onSave and the rest. The host then drives the display through the setters.
 * setEditMode swaps which buttons are visible, setUndoRedoEnabled dims and disables undo and redo,
 * reflectSaveState updates the subtitle, and setTitleText and setSmartCount fill in the title and
 * badge.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.core.ui.WebPrototypeIcon
import com.sysafen.ezteditor.core.ui.setWebPrototypeIcon
import com.sysafen.ezteditor.feature.smartactions.SmartBadgeButton
import com.sysafen.ezteditor.core.ui.R as UiR
import com.sysafen.ezteditor.feature.smartactions.R as SmartR

/** Editor top bar: back, document title with save state, and action buttons. */
class EditorTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Callbacks the host assigns; tapping a button whose callback is still null does nothing.
     */
    var onBack: (() -> Unit)? = null
    var onUndo: (() -> Unit)? = null
    var onRedo: (() -> Unit)? = null
    var onSave: (() -> Unit)? = null
    var onShare: (() -> Unit)? = null
    var onModeToggle: (() -> Unit)? = null
    var onSearch: (() -> Unit)? = null
    var onSmart: (() -> Unit)? = null
    var onMenu: (() -> Unit)? = null

    /**
     * These views are kept as fields because the public setters change them after construction;
     * the back, search and menu buttons are never touched again and stay local.
     */
    private val titleView: TextView
    private val subtitleView: TextView
    private val smartBtn: SmartBadgeButton
    private val saveBtn: ImageButton
    private val shareBtn: ImageButton
    private val modeBtn: ImageButton
    private val undoBtn: ImageButton
    private val redoBtn: ImageButton

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, UiR.color.surface))
        setPadding(dp(4f), 0, dp(2f), 0)

        // Each button is a 40dp square, so seven of them leave the title room on a narrow phone. With 8dp padding on every side, the icon
        // gets 24dp. The borderless ripple comes from the theme attribute.
        fun mbtn(icon: WebPrototypeIcon, tint: Int, desc: String, preserveColor: Boolean = false): ImageButton =
            ImageButton(context).apply {
                layoutParams = LayoutParams(dp(40f), dp(40f))
                val tv = android.util.TypedValue()
                context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true)
                setBackgroundResource(tv.resourceId)
                // preserveColor is passed on as the mirror flag; the redo button sets it while
                // reusing the undo icon.
                setWebPrototypeIcon(icon, tint, mirror = preserveColor)
                scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
                setPadding(dp(8f), dp(8f), dp(8f), dp(8f))
                contentDescription = desc
            }

        // Builds the button through mbtn, then replaces its image with a drawable resource and a
        // flat tint, so the PROOF icon handed to mbtn is overwritten.
        fun legacyMbtn(iconRes: Int, tint: Int, desc: String): ImageButton = mbtn(WebPrototypeIcon.PROOF, tint, desc).apply {
            setImageResource(iconRes)
            imageTintList = ColorStateList.valueOf(tint)
        }

        addView(
            mbtn(WebPrototypeIcon.BACK, ContextCompat.getColor(context, UiR.color.icon_default), "Back").apply {
                // this@EditorTopBar is the bar, not the button, so the static handler can reach
                // the bar's callbacks.
                setOnClickListener { handleBackClick(this@EditorTopBar, it) }
            },
        )

        // Title column: document title over the save-state subtitle.
        val canvas = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(2f), 0, dp(3f), 0)
        }
        titleView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f)
            setTypeface(Typeface.DEFAULT_BOLD)
            setTextColor(ContextCompat.getColor(context, UiR.color.smart_ink))
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
        }
        subtitleView = TextView(context).apply {
            text = context.getString(SmartR.string.smart_saved)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f)
            setTextColor(ContextCompat.getColor(context, UiR.color.smart_muted))
            setSingleLine(true)
        }
        canvas.addView(titleView)
        canvas.addView(subtitleView)
        // Width 0 with weight 1 gives the title column whatever width the buttons leave. A long
        // title is therefore cut with an ellipsis instead of pushing buttons off the row.
        addView(canvas, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        val icDefault = ContextCompat.getColor(context, UiR.color.icon_default)
        val wblue = ContextCompat.getColor(context, UiR.color.wblue)

        // Undo, redo, save, share and mode are created first and kept in fields; the addView calls
        // below decide their order on screen.
        undoBtn = mbtn(WebPrototypeIcon.UNDO, icDefault, context.getString(R.string.cd_undo)).apply {
            setOnClickListener { handleUndoClick(this@EditorTopBar, it) }
        }
        redoBtn = mbtn(WebPrototypeIcon.UNDO, icDefault, context.getString(R.string.cd_redo), preserveColor = true).apply {
            setOnClickListener { handleRedoClick(this@EditorTopBar, it) }
        }
        saveBtn = legacyMbtn(UiR.drawable.ic_save, icDefault, context.getString(UiR.string.save_document)).apply {
            setOnClickListener { handleSaveClick(this@EditorTopBar, it) }
        }
        shareBtn = mbtn(WebPrototypeIcon.SHARE, icDefault, context.getString(SmartR.string.smart_share)).apply {
            setOnClickListener { handleShareClick(this@EditorTopBar, it) }
        }
        modeBtn = legacyMbtn(UiR.drawable.ic_pencil, wblue, context.getString(R.string.cd_mode)).apply {
            setOnClickListener { handleModeToggleClick(this@EditorTopBar, it) }
        }

        // From left to right the row reads back, title, save, share, mode, undo, redo, search,
        // smart, menu. setEditMode hides two of the nine buttons in either mode, so each mode
        // shows seven.
        addView(saveBtn)
        addView(shareBtn)
        addView(modeBtn)
        addView(undoBtn)
        addView(redoBtn)
        addView(
            mbtn(WebPrototypeIcon.SEARCH, icDefault, context.getString(UiR.string.search_document)).apply {
                setOnClickListener { handleSearchClick(this@EditorTopBar, it) }
            },
        )

        // The badge button gets the same 40dp square layout params as the other buttons when it is
        // added.
        smartBtn = SmartBadgeButton(context)
        smartBtn.setOnClickListener { handleSmartClick(this@EditorTopBar, it) }
        addView(smartBtn, LayoutParams(dp(40f), dp(40f)))

        addView(
            mbtn(WebPrototypeIcon.MORE, icDefault, context.getString(R.string.cd_menu)).apply {
                setOnClickListener { handleMenuClick(this@EditorTopBar, it) }
            },
        )

        // Starts in view mode, with share and smart shown, undo and redo hidden, and the pencil
        // icon on the mode button.
        setEditMode(false)
    }

    /**
     * Converts dp to pixels and truncates toward zero. At density 2.625, 40dp gives 105 px and 4dp
     * gives 10.5, stored as 10.
     */
    private fun dp(v: Float): Int = (v * resources.displayMetrics.density).toInt()

    /**
     * A disabled button is also drawn at 35% alpha; setting isEnabled to false keeps its click
     * listener from firing.
     */
    fun setUndoRedoEnabled(undo: Boolean, redo: Boolean) {
        undoBtn.apply {
            alpha = if (undo) 1f else 0.35f
            isEnabled = undo
        }
        redoBtn.apply {
            alpha = if (redo) 1f else 0.35f
            isEnabled = redo
        }
    }

    /**
     * Shows whether there are unsaved changes through the save button's alpha and the subtitle.
     */
    fun reflectSaveState(dirty: Boolean) {
        // Only the alpha changes here, dropping to 45% when there are no unsaved changes. The
        // button stays enabled, so onSave can still run.
        saveBtn.alpha = if (dirty) 1f else 0.45f
        subtitleView.text = context.getString(
            if (dirty) SmartR.string.smart_unsaved else SmartR.string.smart_saved,
        )
        subtitleView.setTextColor(
            ContextCompat.getColor(context, if (dirty) UiR.color.smart_warning else UiR.color.smart_muted),
        )
    }

    /**
     * Share and smart show only outside edit mode, and undo and redo only inside it. The mode
     * button shows the eye icon while editing and the pencil otherwise, tinted wblue in both
     * cases.
     */
    fun setEditMode(editing: Boolean) {
        shareBtn.visibility = if (editing) GONE else VISIBLE
        smartBtn.visibility = if (editing) GONE else VISIBLE
        undoBtn.visibility = if (editing) VISIBLE else GONE
        redoBtn.visibility = if (editing) VISIBLE else GONE
        modeBtn.setImageResource(if (editing) UiR.drawable.ic_eye else UiR.drawable.ic_pencil)
        modeBtn.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, UiR.color.wblue))
    }

    fun setTitleText(title: String) {
        titleView.text = title
    }

    fun setSmartCount(count: Int) {
        // The count goes straight to the badge button, which decides how to show it.
        smartBtn.setCount(count)
    }

    /** Click handlers of the bar's buttons; each runs its callback when one is set. */
    companion object {
        @JvmStatic
        fun handleBackClick(bar: EditorTopBar, view: View) {
            bar.onBack?.invoke()
        }

        @JvmStatic
        fun handleUndoClick(bar: EditorTopBar, view: View) {
            bar.onUndo?.invoke()
        }

        @JvmStatic
        fun handleRedoClick(bar: EditorTopBar, view: View) {
            bar.onRedo?.invoke()
        }

        @JvmStatic
        fun handleSaveClick(bar: EditorTopBar, view: View) {
            bar.onSave?.invoke()
        }

        @JvmStatic
        fun handleShareClick(bar: EditorTopBar, view: View) {
            bar.onShare?.invoke()
        }

        @JvmStatic
        fun handleModeToggleClick(bar: EditorTopBar, view: View) {
            bar.onModeToggle?.invoke()
        }

        @JvmStatic
        fun handleSearchClick(bar: EditorTopBar, view: View) {
            bar.onSearch?.invoke()
        }

        @JvmStatic
        fun handleSmartClick(bar: EditorTopBar, view: View) {
            bar.onSmart?.invoke()
        }

        @JvmStatic
        fun handleMenuClick(bar: EditorTopBar, view: View) {
            bar.onMenu?.invoke()
        }
    }
}
