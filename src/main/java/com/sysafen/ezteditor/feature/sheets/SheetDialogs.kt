/*
 * Builds the editor's bottom sheets in code: a color palette, a font picker, an action menu, a
 * one-field text prompt and a confirm sheet. Each public entry calls open, which creates the
 * dialog and a padded vertical root with a grab handle, lets a builder fill that root, wraps it in
 * a ScrollView and shows it. Builders get both the root and the dialog so that their click
 * handlers can dismiss the sheet. Every click handler dismisses first and only then runs the
 * caller's callback, which receives a color, a font entry, the typed text or nothing.
 */
package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.sysafen.ezteditor.core.common.FontCatalog
import com.sysafen.ezteditor.core.common.FontEntry

/**
 * Holds no fields, so every call builds fresh views and a fresh dialog, and nothing carries over
 * between sheets.
 */
object SheetDialogs {

    /**
     * Converts density-independent units to whole pixels by multiplying by the screen density and
     * truncating, e.g. 36 at density 2.75 gives 99 and 3 gives 8 (8.25 truncated).
     */
    private fun dp(c: Context, v: Float) =
        (v * c.resources.displayMetrics.density).toInt()

    /**
     * The builder runs before the root is attached and before the dialog is shown, so each sheet
     * is fully assembled when it appears; the dialog is returned already showing.
     */
    private fun open(context: Context, build: (LinearLayout, com.google.android.material.bottomsheet.BottomSheetDialog) -> Unit): com.google.android.material.bottomsheet.BottomSheetDialog {
        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(context)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }.apply {
            setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.bg_sheet)
            val pad = dp(context, 16f)
            setPadding(pad, dp(context, 8f), pad, dp(context, 20f))
        }
        // The grab handle is always the first child of the root, so every sheet's own content
        // starts below it.
        View(context).apply { setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.sheet_grab) }
            .also {
                root.addView(it,
                    LinearLayout.LayoutParams(dp(context, 36f), dp(context, 4f)).apply {
                        gravity = Gravity.CENTER_HORIZONTAL; bottomMargin = dp(context, 10f)
                    })
            }
        build(root, dialog)
        // Wrapping the root in a ScrollView lets long content, such as a big menu or font list,
        // scroll inside the sheet instead of being cut off.
        dialog.setContentView(ScrollView(context).apply { addView(root) })
        dialog.show()
        return dialog
    }

    /**
     * Adds a bold 16sp line in the ink color with a 10dp gap below it; every sheet except an
     * untitled menu starts with one.
     */
    private fun addTitle(context: Context, root: LinearLayout, text: String) {
        TextView(context).apply {
            this.text = text; textSize = 16f
            setTypeface(Typeface.DEFAULT_BOLD)
            setTextColor(androidx.core.content.ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.ink))
        }.also {
            root.addView(it, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = dp(context, 10f)
            })
        }
    }

    /** Palette sheet: a grid of color swatches plus a "none" chip. */
    fun palette(
        c: Context,
        titleText: String,
        noneLabel: String,
        onPick: (Int?) -> Unit
    ) {
        // onPick gets the tapped swatch's ARGB color, or null when the "none" chip is tapped.
        open(c) { root, dialog -> buildSheetContent(c, titleText, noneLabel, onPick, root, dialog) }
    }

    /** Body of the palette sheet: title, swatch grid and "none" chip. */
    @JvmStatic fun buildSheetContent(c: Context, titleText: String, noneLabel: String, onPick: (Int?) -> Unit,
                                     root: LinearLayout, dialog: com.google.android.material.bottomsheet.BottomSheetDialog): Any {
        // There are 40 colors; with 8 columns the grid fills exactly 5 rows, laid out in array
        // order.
        val colors = intArrayOf(
            0xFF000000.toInt(), 0xFF434343.toInt(), 0xFF666666.toInt(), 0xFF999999.toInt(), 0xFFB7B7B7.toInt(),
            0xFFD9D9D9.toInt(), 0xFFEFEFEF.toInt(), 0xFFFFFFFF.toInt(),
            0xFFE6194B.toInt(), 0xFFC5221F.toInt(), 0xFFFF6D01.toInt(), 0xFFFBBC04.toInt(), 0xFFFFF243.toInt(),
            0xFF34A853.toInt(), 0xFF107C41.toInt(), 0xFF0B5C30.toInt(), 0xFF46BDC6.toInt(), 0xFF24C0EB.toInt(),
            0xFF4285F4.toInt(), 0xFF185ABD.toInt(), 0xFF0B5394.toInt(), 0xFF9900FF.toInt(), 0xFF674EA7.toInt(),
            0xFFA64D79.toInt(), 0xFFF4CCCC.toInt(), 0xFFFCE5CD.toInt(), 0xFFFFF2CC.toInt(),
            0xFFD9EAD3.toInt(), 0xFFD0E0E3.toInt(), 0xFFCFE2F3.toInt(), 0xFFD9D2E9.toInt(),
            0xFFEAD1DC.toInt(), 0xFFDD7E6B.toInt(), 0xFFE69138.toInt(), 0xFFF1C232.toInt(),
            0xFF6AA84F.toInt(), 0xFF45818E.toInt(), 0xFF3D85C6.toInt(), 0xFF8E7CC3.toInt(), 0xFFC27BA0.toInt()
        )
            addTitle(c, root, titleText)
            // Each cell is 36dp square with 3dp on every side, so a row needs 8 × 42 = 336dp of
            // width inside the sheet's 16dp side padding.
            val grid = GridLayout(c).apply { columnCount = 8 }
            colors.forEach { color ->
                val cell = View(c)
                val side = dp(c, 36f)
                cell.layoutParams = GridLayout.LayoutParams().apply {
                    width = side; height = side
                    setMargins(dp(c, 3f), dp(c, 3f), dp(c, 3f), dp(c, 3f))
                }
                // mutate() gives each cell its own drawable state, so tinting one cell does not
                // recolor the others that load the same resource.
                cell.background = androidx.core.content.ContextCompat.getDrawable(c, com.sysafen.ezteditor.core.ui.R.drawable.bg_tbl_cell)!!
                    .mutate().apply { setTint(color) }
                // The color is captured per cell, so each swatch reports its own value.
                cell.setOnClickListener { v -> onPaletteColorClick(onPick, color, dialog, v) }
                grid.addView(cell)
            }
            root.addView(grid)
            // Full-width chip under the grid, 12dp below it, that reports null for no color.
            TextView(c).apply {
                text = noneLabel; gravity = Gravity.CENTER
                setTextColor(androidx.core.content.ContextCompat.getColor(c, com.sysafen.ezteditor.core.ui.R.color.ink))
                setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.bg_chip)
                setPadding(0, dp(c, 9f), 0, dp(c, 9f))
            }.also {
                root.addView(it, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { topMargin = dp(c, 12f) })
                it.setOnClickListener { v -> onChoiceClick(dialog, onPick, v) }
            }
        // The Any return type is always Unit.
        return Unit
    }

    /**
     * Dismisses before calling onPick, so the callback runs with the sheet already closing.
     */
    @JvmStatic fun onPaletteColorClick(onPick: (Int?) -> Unit, color: Int, dialog: com.google.android.material.bottomsheet.BottomSheetDialog, v: View) { dialog.dismiss(); onPick(color) }

    /**
     * Same order as a swatch tap, but reports null.
     */
    @JvmStatic fun onChoiceClick(dialog: com.google.android.material.bottomsheet.BottomSheetDialog, onPick: (Int?) -> Unit, v: View) { dialog.dismiss(); onPick(null) }

    /** Font picker: a default row plus one row per catalog font, the current one checked. */
    fun fontPicker(
        c: Context, titleText: String, defaultLabel: String,
        equivNote: String, current: String, onPick: (FontEntry?) -> Unit
    ) {
        // Row selection is decided from current: an empty string checks the default row, otherwise
        // every catalog row whose name matches ignoring case is checked.
        open(c) { root, dialog ->
            addTitle(c, root, titleText)
            // Builds one tappable row whose text column holds the label (in face when given) and
            // an optional note, plus a trailing check icon when selected; click runs after the
            // sheet is dismissed.
            fun row(label: String, face: Typeface?, note: String?, selected: Boolean, click: () -> Unit) {
                LinearLayout(c).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    val tv0 = TypedValue()
                    // Resolving the theme's selectableItemBackground gives each row the platform
                    // press feedback as its background resource.
                    c.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv0, true)
                    setBackgroundResource(tv0.resourceId)
                    setPadding(dp(c, 4f), dp(c, 11f), dp(c, 4f), dp(c, 11f))
                    LinearLayout(c).apply { orientation = LinearLayout.VERTICAL }.also {
                        // Width 0 with weight 1 makes the text column take all space the check
                        // icon leaves, so the check sits at the row's end.
                        addView(it, LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                        TextView(c).apply {
                            text = label; textSize = 14.5f
                            setTextColor(androidx.core.content.ContextCompat.getColor(c, com.sysafen.ezteditor.core.ui.R.color.ink))
                            // A null face keeps the TextView's default typeface, which is what the
                            // default row passes.
                            if (face != null) setTypeface(face)
                        }.also { n -> it.addView(n) }
                        // The note line only appears when a non-null note is passed.
                        if (note != null) {
                            TextView(c).apply {
                                text = note; textSize = 11.5f
                                setTextColor(androidx.core.content.ContextCompat.getColor(c, com.sysafen.ezteditor.core.ui.R.color.muted))
                            }.also { n -> it.addView(n) }
                        }
                    }
                    // Only selected rows get the 20dp check; unselected rows show no icon there.
                    if (selected) {
                        ImageView(c).apply {
                            setImageResource(com.sysafen.ezteditor.core.ui.R.drawable.ic_check)
                            imageTintList = android.content.res.ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(c, R.color.xls_acc))
                        }.also { check ->
                            addView(check, LinearLayout.LayoutParams(dp(c, 20f), dp(c, 20f)))
                        }
                    }
                    // Every row click goes through onSecondaryClick, so the sheet is dismissed
                    // before the row's action runs.
                    setOnClickListener { v -> onSecondaryClick(dialog, click, v) }
                }.also { root.addView(it, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)) }
            }
            // The default row passes no typeface and no note, and its pick reports null to onPick.
            row(defaultLabel, null, null, current.isEmpty()) { openSheet(onPick) }
            // Each catalog entry's label is drawn in a typeface created from its own name; entries
            // whose exactFace is false also show equivNote under the name.
            FontCatalog.FONTS.forEach { f ->
                row(f.name, Typeface.create(f.name, Typeface.NORMAL),
                    if (f.exactFace) null else equivNote,
                    current.equals(f.name, ignoreCase = true)) { onFontPicked(onPick, f) }
            }
        }
    }

    /** The default row's pick: no font entry. */
    @JvmStatic fun openSheet(onPick: (FontEntry?) -> Unit): Any = onPick(null)

    /**
     * Reports the chosen catalog entry as is.
     */
    @JvmStatic fun onFontPicked(onPick: (FontEntry?) -> Unit, f: FontEntry): Any = onPick(f)

    /**
     * Dismisses, then runs the row's own action.
     */
    @JvmStatic fun onSecondaryClick(dialog: com.google.android.material.bottomsheet.BottomSheetDialog, click: () -> Unit, v: View) { dialog.dismiss(); click() }

    /** Menu sheet: rows with optional icon, sub-label and trailing icon; null items are separators. */
    fun menu(c: Context, title: String?, items: List<XMenuItem?>) {
        // Items appear in list order; a null item draws a separator instead of a row.
        open(c) { root, dialog -> buildListSheet(title, c, items, root, dialog) }
    }

    /**
     * The Any return type is always Unit.
     */
    @JvmStatic fun buildListSheet(title: String?, c: Context, items: List<XMenuItem?>, root: LinearLayout, dialog: com.google.android.material.bottomsheet.BottomSheetDialog): Any {
            // A null title omits the title line, so the first item sits right under the grab
            // handle.
            if (title != null) addTitle(c, root, title)
            items.forEach { item ->
                if (item == null) {
                    // Separator: a 1dp line in the hairline color with 6dp above and below.
                    View(c).apply {
                        setBackgroundColor(androidx.core.content.ContextCompat.getColor(c, com.sysafen.ezteditor.core.ui.R.color.hairline))
                    }.also {
                        root.addView(it, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, dp(c, 1f)).apply {
                            topMargin = dp(c, 6f); bottomMargin = dp(c, 6f)
                        })
                    }
                    // Skips to the next item, so a null never reaches the row-building code below.
                    return@forEach
                }
                LinearLayout(c).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    val tv0 = TypedValue()
                    c.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv0, true)
                    setBackgroundResource(tv0.resourceId)
                    setPadding(dp(c, 4f), dp(c, 11f), dp(c, 4f), dp(c, 11f))
                    // Danger items use the danger color and others use ink, for both the leading
                    // icon and the label; the sub-label and trailing icon stay muted either way.
                    val tint = androidx.core.content.ContextCompat.getColor(c,
                        if (item.danger) com.sysafen.ezteditor.core.ui.R.color.danger
                        else com.sysafen.ezteditor.core.ui.R.color.ink)
                    // The leading icon is 20dp with 14dp after it, and is left out when iconRes is
                    // null.
                    item.iconRes?.let { icon ->
                        ImageView(c).apply {
                            setImageResource(icon)
                            imageTintList = android.content.res.ColorStateList.valueOf(tint)
                            layoutParams = LinearLayout.LayoutParams(dp(c, 20f), dp(c, 20f))
                                .apply { marginEnd = dp(c, 14f) }
                        }.also { addView(it) }
                    }
                    // Width 0 with weight 1 lets the label column fill the space between the
                    // leading and trailing icons.
                    LinearLayout(c).apply { orientation = LinearLayout.VERTICAL }.also { col ->
                        addView(col, LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                        TextView(c).apply {
                            text = item.label; textSize = 14.5f; setTextColor(tint)
                        }.also { col.addView(it) }
                        // The sub-label is added under the label only when sub is not null.
                        item.sub?.let { sub ->
                            TextView(c).apply {
                                text = sub; textSize = 12f
                                setTextColor(androidx.core.content.ContextCompat.getColor(c, com.sysafen.ezteditor.core.ui.R.color.muted))
                            }.also { col.addView(it) }
                        }
                    }
                    // The trailing icon is 19dp, always tinted muted, and only shown when
                    // trailingIconRes is not null.
                    item.trailingIconRes?.let { tr ->
                        ImageView(c).apply {
                            setImageResource(tr)
                            imageTintList = android.content.res.ColorStateList.valueOf(
                                androidx.core.content.ContextCompat.getColor(c, com.sysafen.ezteditor.core.ui.R.color.muted))
                            layoutParams = LinearLayout.LayoutParams(dp(c, 19f), dp(c, 19f))
                        }.also { addView(it) }
                    }
                    // The row's sheet is dismissed before the item's onClick runs.
                    setOnClickListener { v -> onMenuItemClick(dialog, item, v) }
                }.also {
                    root.addView(it, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                }
            }
            return Unit
    }

    @JvmStatic fun onMenuItemClick(dialog: com.google.android.material.bottomsheet.BottomSheetDialog, item: XMenuItem, v: View) { dialog.dismiss(); item.onClick.invoke() }

    /** Small single-field prompt. */
    fun prompt(
        c: Context, titleText: String, initial: String,
        onOk: (String) -> Unit
    ) {
        // onOk gets the field's text exactly as typed, without trimming; it can be empty.
        open(c) { root, dialog -> buildSheetOptions(c, titleText, initial, onOk, root, dialog) }
    }

    /** Body of the single-field prompt: default hint and OK label. */
    @JvmStatic fun buildSheetOptions(c: Context, titleText: String, initial: String, onOk: (String) -> Unit,
                                     root: LinearLayout, dialog: com.google.android.material.bottomsheet.BottomSheetDialog): Any =
        buildInputSheet(c, titleText, initial, null, null, onOk, root, dialog)

    /** A null hint leaves the field without one; a null label shows the default OK text. */
    @JvmStatic fun buildInputSheet(c: Context, titleText: String, initial: String, hint: String?, okLabel: String?, onOk: (String) -> Unit,
                                   root: LinearLayout, dialog: com.google.android.material.bottomsheet.BottomSheetDialog): Any {
            addTitle(c, root, titleText)
            // Putting the selection at initial.length leaves the cursor after the prefilled text
            // rather than at its start.
            val input = EditText(c).apply {
                setText(initial); setSelection(initial.length)
                // Single-line mode plus the Done action lets the keyboard's Done key submit
                // through onInputEditorAction.
                setSingleLine(true); imeOptions = EditorInfo.IME_ACTION_DONE; if (hint != null) this.hint = hint
                setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.bg_input)
                setPadding(dp(c, 12f), dp(c, 10f), dp(c, 12f), dp(c, 10f))
            }
            root.addView(input, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // The keyboard action and the OK button both dismiss and pass the field's current
            // text, so either way onOk sees the same value.
            input.setOnEditorActionListener { v, a, e -> onInputEditorAction(dialog, onOk, input, v, a, e) }
            TextView(c).apply {
                // A null okLabel falls back to the sh_ok string resource.
                text = okLabel ?: c.getString(R.string.sh_ok); gravity = Gravity.CENTER
                setTextColor(androidx.core.content.ContextCompat.getColor(c, com.sysafen.ezteditor.core.ui.R.color.on_primary))
                setTypeface(Typeface.DEFAULT_BOLD)
                setBackgroundResource(R.drawable.bg_xls_chip_active)
                setPadding(0, dp(c, 10f), 0, dp(c, 10f))
            }.also {
                root.addView(it, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply { topMargin = dp(c, 14f) })
                // Reads the text at tap time, not when the sheet was built.
                it.setOnClickListener { dialog.dismiss(); onOk(input.text.toString()) }
            }
            return Unit
    }

    /**
     * Returns true only for the Done action, after dismissing and calling onOk; other actions
     * return false and are left to the default handling.
     */
    @JvmStatic fun onInputEditorAction(dialog: com.google.android.material.bottomsheet.BottomSheetDialog, onOk: (String) -> Unit, input: EditText,
                                       v: TextView?, a: Int, e: android.view.KeyEvent?): Boolean =
                if (a == EditorInfo.IME_ACTION_DONE) {
                    dialog.dismiss(); onOk(input.text.toString()); true
                } else false

    /** Small confirm dialog: the message as title and a danger-tinted OK button. */
    fun confirm(
        c: Context, message: String, okLabel: String,
        onOk: () -> Unit
    ) {
        // onOk takes no arguments and runs only when the OK button is tapped.
        open(c) { root, dialog -> buildConfirmSheet(c, message, okLabel, onOk, root, dialog) }
    }

    @JvmStatic fun buildConfirmSheet(c: Context, message: String, okLabel: String, onOk: () -> Unit,
                                     root: LinearLayout, dialog: com.google.android.material.bottomsheet.BottomSheetDialog): Any {
            // The message is shown in title style; the sheet has no separate body text.
            addTitle(c, root, message)
            TextView(c).apply {
                text = okLabel; gravity = Gravity.CENTER
                setTextColor(androidx.core.content.ContextCompat.getColor(c, com.sysafen.ezteditor.core.ui.R.color.on_primary))
                setTypeface(Typeface.DEFAULT_BOLD)
                setBackgroundResource(R.drawable.bg_xls_chip_active)
                // Tinting the active chip background with the danger color sets this button apart
                // from the prompt's OK button, which uses the same background without a tint.
                backgroundTintList = android.content.res.ColorStateList.valueOf(
                    androidx.core.content.ContextCompat.getColor(c, com.sysafen.ezteditor.core.ui.R.color.danger))
                setPadding(0, dp(c, 10f), 0, dp(c, 10f))
            }.also {
                root.addView(it, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                it.setOnClickListener { v -> onPrimaryClick(dialog, onOk, v) }
            }
            return Unit
    }

    /**
     * Dismisses, then runs onOk.
     */
    @JvmStatic fun onPrimaryClick(dialog: com.google.android.material.bottomsheet.BottomSheetDialog, onOk: () -> Unit, v: View) { dialog.dismiss(); onOk() }

}
