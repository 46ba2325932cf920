/*
 * Builds the slides screen's top bar entirely in code: the init block creates each button through
 * mbtn or legacyMbtn, adds them in display order, and then applies the read-mode look. Each click
 * goes through a static handler in the companion object, which calls the matching nullable
 * callback. That callback does nothing if it is unset. The screen then drives the bar through
 * setTitleText, reflectSaveState, setEditMode, setSmartCount and setUndoRedoEnabled. Those calls
 * only change text, colour, opacity, enabled state, icon or visibility on views held in private
 * fields. No view is added or removed after init.
 */
package com.sysafen.ezteditor.feature.slides

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sysafen.ezteditor.core.ui.R as CoreR
import com.sysafen.ezteditor.core.ui.WebPrototypeIcon
import com.sysafen.ezteditor.core.ui.setWebPrototypeIcon
import com.sysafen.ezteditor.feature.smartactions.R as SmartR
import com.sysafen.ezteditor.feature.smartactions.SmartBadgeButton
import androidx.core.content.ContextCompat

/**
 * Top-of-screen bar for the slides screen (READ + EDIT modes).
 *
 * Layout (left → right):
 *   BACK · TITLE+STATUS(flex) · SAVE · SHARE · MODE · UNDO REDO · SEARCH · [smart] · MORE
 *
 * Action callbacks are nullable lambdas wired via their setters.
 */
class SlidesTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Each callback is read only when its button is clicked, so it can be set or replaced at any
     * time after construction; leaving it null makes that button a no-op.
     */
    var onBack: (() -> Unit)? = null
    var onUndo: (() -> Unit)? = null
    var onRedo: (() -> Unit)? = null
    var onSave: (() -> Unit)? = null
    var onShare: (() -> Unit)? = null
    var onModeToggle: (() -> Unit)? = null  // swap to read/edit
    var onSearch: (() -> Unit)? = null
    var onSmart: (() -> Unit)? = null
    var onMenu: (() -> Unit)? = null

    /**
     * These views are kept as fields because the public setters update them after init; buttons
     * that never change (back, search, more) are not stored.
     */
    private val titleView: TextView
    private val subtitleView: TextView
    private val undoBtn: ImageButton
    private val redoBtn: ImageButton
    private val saveBtn: ImageButton
    private val shareBtn: ImageButton
    private val modeBtn: ImageButton
    private val smartBtn: SmartBadgeButton

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, CoreR.color.surface))
        // dp() truncates, so at density 2.625 the 4dp left padding becomes 10px (10.5 rounded
        // down).
        setPadding(dp(4f), 0, dp(2f), 0)

        // BACK
        addView(mbtn(WebPrototypeIcon.BACK, ContextCompat.getColor(context, CoreR.color.icon_default), "Back",) { handleBackClick(this, null) })

        // TITLE + status
        val titleBox = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(2f), 0, dp(3f), 0)
        }
        titleView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f)
            setTypeface(Typeface.DEFAULT_BOLD)
            setTextColor(ContextCompat.getColor(context, CoreR.color.smart_ink))
            isSingleLine = true
            // A long title stays on one line and is cut with a trailing ellipsis instead of
            // wrapping and growing the bar.
            ellipsize = android.text.TextUtils.TruncateAt.END
        }
        subtitleView = TextView(context).apply {
            // The status line starts as the saved text until reflectSaveState is first called.
            text = context.getString(SmartR.string.smart_saved)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f)
            setTextColor(ContextCompat.getColor(context, CoreR.color.smart_muted))
            isSingleLine = true
        }
        titleBox.addView(titleView); titleBox.addView(subtitleView)
        // Width 0 with weight 1 makes the title box take all width the fixed 40dp buttons leave
        // over, which pushes every later button to the right edge.
        addView(titleBox, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        // UNDO · REDO · SAVE · SHARE · MODE · SEARCH · SMART · MORE
        val iconCol = ContextCompat.getColor(context, CoreR.color.icon_default)
        val accent  = ContextCompat.getColor(context, R.color.pp_accent)

        // Undo and redo are created here but added after the mode button, because children appear
        // in addView order, not creation order.
        undoBtn  = mbtn(WebPrototypeIcon.UNDO,  iconCol, context.getString(R.string.sl_cd_undo)) { handleUndoClick(this, null) }
        // Redo reuses the undo icon drawn mirrored.
        redoBtn  = mbtn(WebPrototypeIcon.UNDO,  iconCol, context.getString(R.string.sl_cd_redo), mirror = true) { handleRedoClick(this, null) }
        saveBtn  = legacyMbtn(CoreR.drawable.ic_save,    iconCol, context.getString(CoreR.string.save_document)) { handleSaveClick(this, null) }
        addView(saveBtn)
        shareBtn = mbtn(WebPrototypeIcon.SHARE, iconCol, context.getString(SmartR.string.smart_share))   { handleShareClick(this, null) }
        addView(shareBtn)
        modeBtn  = legacyMbtn(CoreR.drawable.ic_pencil, accent,  context.getString(R.string.sl_cd_mode)) { handleModeToggleClick(this, null) }
        addView(modeBtn)
        // Undo/redo positioned right before search
        addView(undoBtn)
        addView(redoBtn)
        addView(mbtn(WebPrototypeIcon.SEARCH, iconCol, context.getString(CoreR.string.search_document)) { handleSearchClick(this, null) })

        smartBtn = SmartBadgeButton(context)
        // SmartBadgeButton is not built by mbtn, so its listener is set here and it gets explicit
        // 40dp layout params below.
        smartBtn.setOnClickListener { handleSmartClick(this, it) }
        // The smart button gets the same 40dp square as the icon buttons.
        addView(smartBtn, LayoutParams(dp(40f), dp(40f)))

        addView(mbtn(WebPrototypeIcon.MORE, iconCol, context.getString(R.string.sl_cd_menu)) { handleMenuClick(this, null) })

        // This must run after every button field is assigned, since setEditMode reads shareBtn,
        // smartBtn, undoBtn, redoBtn and modeBtn; it leaves the bar in read mode.
        setEditMode(false)
    }

    fun setTitleText(title: String) { titleView.text = title }

    /**
     * Only opacity changes on the save button (0.45 when saved); isEnabled is left as is. The
     * status text and colour switch between the saved and unsaved strings.
     */
    fun reflectSaveState(unsaved: Boolean) {
        saveBtn.alpha = if (unsaved) 1f else 0.45f
        subtitleView.text = context.getString(if (unsaved) SmartR.string.smart_unsaved else SmartR.string.smart_saved)
        subtitleView.setTextColor(
            ContextCompat.getColor(context, if (unsaved) CoreR.color.smart_warning else CoreR.color.smart_muted)
        )
    }

    /**
     * Edit mode shows undo/redo and hides share and smart; read mode does the reverse. The mode
     * icon shows the mode the toggle switches to: an eye while editing, a pencil while reading.
     */
    fun setEditMode(edit: Boolean) {
        shareBtn.visibility = if (edit) GONE else VISIBLE
        smartBtn.visibility = if (edit) GONE else VISIBLE
        undoBtn.visibility = if (edit) VISIBLE else GONE
        redoBtn.visibility = if (edit) VISIBLE else GONE
        modeBtn.setImageResource(
            if (edit) CoreR.drawable.ic_eye else CoreR.drawable.ic_pencil
        )
        // The accent tint is set again each time the image resource is swapped.
        modeBtn.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.pp_accent))
    }

    fun setSmartCount(count: Int) = smartBtn.setCount(count)

    /**
     * Unlike reflectSaveState, this both dims (0.35) and disables each button, so a disabled undo
     * or redo ignores clicks.
     */
    fun setUndoRedoEnabled(undoEnabled: Boolean, redoEnabled: Boolean) {
        undoBtn.alpha = if (undoEnabled) 1f else 0.35f
        undoBtn.isEnabled = undoEnabled
        redoBtn.alpha = if (redoEnabled) 1f else 0.35f
        redoBtn.isEnabled = redoEnabled
    }

    /**
     * The clicked view parameter is unused; every handler only forwards to the bar's callback.
     */
    companion object {
        // The bar's click handlers, by button; the clicked view is not needed.
        @JvmStatic fun handleBackClick(topBar: SlidesTopBar, view: android.view.View?) { topBar.onBack?.invoke() }
        @JvmStatic fun handleUndoClick(topBar: SlidesTopBar, view: android.view.View?) { topBar.onUndo?.invoke() }
        @JvmStatic fun handleRedoClick(topBar: SlidesTopBar, view: android.view.View?) { topBar.onRedo?.invoke() }
        @JvmStatic fun handleSaveClick(topBar: SlidesTopBar, view: android.view.View?) { topBar.onSave?.invoke() }
        @JvmStatic fun handleShareClick(topBar: SlidesTopBar, view: android.view.View?) { topBar.onShare?.invoke() }
        @JvmStatic fun handleModeToggleClick(topBar: SlidesTopBar, view: android.view.View?) { topBar.onModeToggle?.invoke() }
        @JvmStatic fun handleSearchClick(topBar: SlidesTopBar, view: android.view.View?) { topBar.onSearch?.invoke() }
        @JvmStatic fun handleSmartClick(topBar: SlidesTopBar, view: android.view.View?) { topBar.onSmart?.invoke() }
        @JvmStatic fun handleMenuClick(topBar: SlidesTopBar, view: android.view.View?) { topBar.onMenu?.invoke() }
    }

    // ---- helpers ----------------------------------------------------------
    private fun dp(v: Float) = (v * resources.displayMetrics.density).toInt()

    /**
     * Every button is a 40dp square with 8dp padding on all sides, leaving a 24dp area for the
     * icon, scaled with FIT_CENTER.
     */
    private fun mbtn(
        icon: WebPrototypeIcon,
        tint: Int,
        contentDesc: String,
        mirror: Boolean = false,
        onClick: () -> Unit,
    ): ImageButton = ImageButton(context).apply {
        layoutParams = LayoutParams(dp(40f), dp(40f))
        // Resolving with resolveRefs true yields the theme's borderless ripple drawable id for the
        // background.
        val v = TypedValue(); context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, v, true)
        setBackgroundResource(v.resourceId)
        setWebPrototypeIcon(icon, tint, mirror = mirror)
        scaleType = ImageView.ScaleType.FIT_CENTER
        setPadding(dp(8f), dp(8f), dp(8f), dp(8f))
        contentDescription = contentDesc
        setOnClickListener { onClick() }
    }

    /**
     * Builds the button through mbtn with the PROOF icon, then overwrites the image with the
     * drawable resId and tints it, so it keeps mbtn's size, padding, ripple and click wiring.
     */
    private fun legacyMbtn(resId: Int, tint: Int, contentDesc: String, onClick: () -> Unit): ImageButton =
        mbtn(WebPrototypeIcon.PROOF, tint, contentDesc, onClick = onClick).apply {
            setImageResource(resId)
            imageTintList = ColorStateList.valueOf(tint)
        }
}
