/*
 * Builds the sheets screen's top bar in code. It holds a back button, a title with a saved or
 * unsaved subtitle, then save, share, mode, undo, redo, search, a smart-actions badge and a menu
 * button. Each click goes through a static dispatcher in the companion, which calls the matching
 * nullable callback, so the host can assign onBack, onSave and the rest after construction. Until
 * a callback is set, its click does nothing. The host updates the bar through setTitleText,
 * reflectSaveState, setSmartCount, setEditMode and setUndoRedoEnabled. Construction ends in view
 * mode, with undo and redo hidden.
 */
package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.core.ui.WebPrototypeIcon
import com.sysafen.ezteditor.core.ui.setWebPrototypeIcon
import com.sysafen.ezteditor.feature.smartactions.SmartBadgeButton
import com.sysafen.ezteditor.core.ui.R as CoreR
import com.sysafen.ezteditor.feature.smartactions.R as SmartR

class SheetsTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Click callbacks, all null at first; each one is read at click time, not captured when its
     * listener is built.
     */
    var onBack: (() -> Unit)? = null
    var onMenu: (() -> Unit)? = null
    var onModeToggle: (() -> Unit)? = null
    var onRedo: (() -> Unit)? = null
    var onSave: (() -> Unit)? = null
    var onSearch: (() -> Unit)? = null
    var onShare: (() -> Unit)? = null
    var onSmart: (() -> Unit)? = null
    var onUndo: (() -> Unit)? = null
    /**
     * Each view field is assigned exactly once in init, before the closing setEditMode(false) call
     * uses them.
     */
    private val subtitleView: TextView
    private val smartBtn: SmartBadgeButton
    private val modeBtn: ImageButton
    private val saveBtn: ImageButton
    private val redoBtn: ImageButton
    private val titleView: TextView
    private val undoBtn: ImageButton
    private val shareBtn: ImageButton

    /**
     * Multiplies by display density and truncates toward zero; for example, 40dp at density 2.75
     * gives 110 px, and 8dp at density 1.5 gives 12 px.
     */
    private fun dp(v: Float): Int {
        return (v * getResources().getDisplayMetrics().density).toInt()
    }

    fun setTitleText(title: String) {
        titleView.setText(title)
    }

    /**
     * When nothing needs saving, the save button is dimmed to 45% alpha but stays enabled. The
     * subtitle switches between the unsaved text in the warning color and the saved text in the
     * muted color.
     */
    fun reflectSaveState(needsSave: Boolean) {
        saveBtn.setAlpha(if (needsSave) 1.0f else 0.45f)
        subtitleView.setText(
            getContext().getString(if (needsSave) SmartR.string.smart_unsaved else SmartR.string.smart_saved)
        )
        subtitleView.setTextColor(
            ContextCompat.getColor(getContext(), if (needsSave) CoreR.color.smart_warning else CoreR.color.smart_muted)
        )
    }

    fun setSmartCount(count: Int) {
        smartBtn.setCount(count)
    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE, so hidden buttons also give up their space. Edit
     * mode shows undo and redo and hides share and smart; view mode does the reverse. The mode
     * icon is an eye while editing and a pencil otherwise, tinted with the accent color.
     */
    fun setEditMode(edit: Boolean) {
        shareBtn.setVisibility(if (edit) 8 else 0)
        smartBtn.setVisibility(if (edit) 8 else 0)
        undoBtn.setVisibility(if (edit) 0 else 8)
        redoBtn.setVisibility(if (edit) 0 else 8)
        modeBtn.setImageResource(if (edit) CoreR.drawable.ic_eye else CoreR.drawable.ic_pencil)
        modeBtn.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.xls_acc)))
    }

    /**
     * Unlike save, these buttons are disabled as well as dimmed to 35% alpha, so a tap does
     * nothing when the action is unavailable.
     */
    fun setUndoRedoEnabled(canUndo: Boolean, canRedo: Boolean) {
        undoBtn.setAlpha(if (canUndo) 1.0f else 0.35f)
        undoBtn.setEnabled(canUndo)
        redoBtn.setAlpha(if (canRedo) 1.0f else 0.35f)
        redoBtn.setEnabled(canRedo)
    }

    /**
     * The order of the addView calls is the on-screen order: back, title box, save, share, mode,
     * undo, redo, search, smart, then more. Undo and redo are created before save but added after
     * mode.
     */
    init {
        setOrientation(LinearLayout.HORIZONTAL)
        setGravity(Gravity.CENTER_VERTICAL)
        setBackgroundColor(ContextCompat.getColor(context, CoreR.color.surface))
        setPadding(dp(4.0f), 0, dp(2.0f), 0)
        val back = mbtn(WebPrototypeIcon.BACK, ContextCompat.getColor(context, CoreR.color.icon_default), "Back")
        // Passing this bar to a dispatcher means the callback is looked up at click time, so
        // callbacks assigned after construction still work.
        back.setOnClickListener { v -> dispatchBack(this, v) }
        addView(back)

        val titleBox = LinearLayout(context)
        titleBox.setOrientation(LinearLayout.VERTICAL)
        titleBox.setGravity(Gravity.CENTER_VERTICAL)
        titleBox.setPadding(dp(2.0f), 0, dp(3.0f), 0)

        val titleText = TextView(context)
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f)
        titleText.setTypeface(Typeface.DEFAULT_BOLD)
        titleText.setTextColor(ContextCompat.getColor(context, CoreR.color.smart_ink))
        titleText.setSingleLine(true)
        titleText.setEllipsize(TextUtils.TruncateAt.END)
        titleView = titleText

        // The subtitle starts with the saved text in the muted color, the same state
        // reflectSaveState(false) sets.
        val saveSubtitle = TextView(context)
        saveSubtitle.setText(context.getString(SmartR.string.smart_saved))
        saveSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f)
        saveSubtitle.setTextColor(ContextCompat.getColor(context, CoreR.color.smart_muted))
        saveSubtitle.setSingleLine(true)
        subtitleView = saveSubtitle

        titleBox.addView(titleView)
        titleBox.addView(subtitleView)
        // Zero width with weight 1 makes the title box fill whatever width the fixed 40dp buttons
        // leave, so a long title ellipsizes at its end.
        addView(titleBox, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f))

        val iconColor = ContextCompat.getColor(context, CoreR.color.icon_default)
        val acc = ContextCompat.getColor(context, R.color.xls_acc)
        val undo = mbtn(WebPrototypeIcon.UNDO, iconColor, context.getString(R.string.sh_cd_undo))
        undo.setOnClickListener { v -> dispatchUndo(this, v) }
        undoBtn = undo
        // Redo reuses the undo icon, mirrored.
        val redo = mbtn(WebPrototypeIcon.UNDO, iconColor, context.getString(R.string.sh_cd_redo), true)
        redo.setOnClickListener { v -> dispatchRedo(this, v) }
        redoBtn = redo

        // Save and mode are built with legacyMbtn, so they show plain drawables instead of
        // prototype icons.
        val save = legacyMbtn(CoreR.drawable.ic_save, iconColor, context.getString(CoreR.string.save_document))
        save.setOnClickListener { v -> dispatchSave(this, v) }
        saveBtn = save
        addView(save)

        val share = mbtn(WebPrototypeIcon.SHARE, iconColor, context.getString(SmartR.string.smart_share))
        share.setOnClickListener { v -> dispatchShare(this, v) }
        shareBtn = share
        addView(share)

        // Only the mode button takes the accent color; the other buttons use the default icon
        // color.
        val mode = legacyMbtn(CoreR.drawable.ic_pencil, acc, context.getString(R.string.sh_cd_mode))
        mode.setOnClickListener { v -> dispatchModeToggle(this, v) }
        modeBtn = mode
        addView(mode)
        addView(undo)
        addView(redo)

        val search = mbtn(WebPrototypeIcon.SEARCH, iconColor, context.getString(CoreR.string.search_document))
        search.setOnClickListener { v -> dispatchSearch(this, v) }
        addView(search)

        // The badge button is not built through mbtn, so it does not get the borderless background
        // or the 8dp padding that mbtn applies.
        val smartBadgeButton = SmartBadgeButton(context)
        smartBadgeButton.setOnClickListener { v -> dispatchSmart(this, v) }
        smartBtn = smartBadgeButton
        // The badge button gets the same 40dp square as the other buttons.
        addView(smartBadgeButton, LinearLayout.LayoutParams(dp(40.0f), dp(40.0f)))

        val more = mbtn(WebPrototypeIcon.MORE, iconColor, context.getString(R.string.sh_cd_menu))
        more.setOnClickListener { v -> dispatchMenu(this, v) }
        addView(more)
        // This must run last because it touches share, smart, undo, redo and mode, which all have
        // to be assigned by now.
        setEditMode(false)
    }

    /**
     * Creates a 40dp square button with the theme's borderless selectable background, a prototype
     * icon in the given color (optionally mirrored) and a content description for accessibility.
     */
    private fun mbtn(proto: WebPrototypeIcon, color: Int, desc: String, flipX: Boolean = false): ImageButton {
        val b = ImageButton(getContext())
        b.setLayoutParams(LinearLayout.LayoutParams(dp(40.0f), dp(40.0f)))

        val outValue = TypedValue()
        // With resolveRefs set to true, the resolved drawable's resource id ends up in
        // outValue.resourceId.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
        b.setBackgroundResource(outValue.resourceId)

        b.setWebPrototypeIcon(proto, color, mirror = flipX)
        b.setScaleType(ImageView.ScaleType.FIT_CENTER)
        // 8dp padding on each side of a 40dp button leaves a 24dp icon area.
        b.setPadding(dp(8.0f), dp(8.0f), dp(8.0f), dp(8.0f))
        b.setContentDescription(desc)
        return b
    }

    // Builds a standard button, then swaps in a plain drawable tinted with the given color.
    private fun legacyMbtn(drawable: Int, color: Int, desc: String): ImageButton {
        val b = mbtn(WebPrototypeIcon.PROOF, color, desc)
        b.setImageResource(drawable)
        // The tint is set explicitly because the color given to mbtn went only to the prototype
        // icon that setImageResource just replaced.
        b.setImageTintList(ColorStateList.valueOf(color))
        return b
    }
    companion object {
        @JvmStatic fun dispatchBack(bar: SheetsTopBar, v: android.view.View?) { bar.onBack?.invoke() }
        @JvmStatic fun dispatchUndo(bar: SheetsTopBar, v: android.view.View?) { bar.onUndo?.invoke() }
        @JvmStatic fun dispatchRedo(bar: SheetsTopBar, v: android.view.View?) { bar.onRedo?.invoke() }
        @JvmStatic fun dispatchSave(bar: SheetsTopBar, v: android.view.View?) { bar.onSave?.invoke() }
        @JvmStatic fun dispatchShare(bar: SheetsTopBar, v: android.view.View?) { bar.onShare?.invoke() }
        @JvmStatic fun dispatchModeToggle(bar: SheetsTopBar, v: android.view.View?) { bar.onModeToggle?.invoke() }
        @JvmStatic fun dispatchSearch(bar: SheetsTopBar, v: android.view.View?) { bar.onSearch?.invoke() }
        @JvmStatic fun dispatchSmart(bar: SheetsTopBar, v: android.view.View?) { bar.onSmart?.invoke() }
        @JvmStatic fun dispatchMenu(bar: SheetsTopBar, v: android.view.View?) { bar.onMenu?.invoke() }
    }
}
