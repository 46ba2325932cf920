/*
 * Builds and shows a centered dialog after a file has been produced, comparing its size before and
 * after and letting the user keep or discard it. showCompressResult computes the saved percentage,
 * builds the card through buildCard, sizeRow and sizeCell, sizes it with cardWidth, ties it to the
 * activity lifecycle with dismissWith, and only then shows it. The saved percentage, checked
 * against MEANINGFUL_SAVING_PERCENT, picks the accent color, the summary line and the keep
 * button's label and style. Both buttons dismiss the dialog, and only keep goes on to run the
 * caller's Runnable, after dismissal.
 */
package com.sysafen.ezteditor.core.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.format.Formatter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import kotlin.math.roundToInt

/**
 * 產出檔案（如 PDF 壓縮）後的置中結果對話框：顯示前後大小與省下百分比，
 * 由使用者選擇「保留」或「捨棄」。
 */
object ProducedFilePrompt {
    /**
     * Smallest rounded saving, in percent, that counts as worthwhile; buildCard compares with >=,
     * so a saving of exactly 3 qualifies.
     */
    private const val MEANINGFUL_SAVING_PERCENT = 3

    /** The card's keep button runs its captured action. */
    @JvmStatic
    fun keepClick(action: () -> Any?, view: android.view.View) {
        action()
    }

    /** Keep: the dialog is closed first, then onKeep runs. */
    @JvmStatic
    fun dismissAndRun(dialog: Dialog, onKeep: Runnable) {
                    // The order is fixed so the dialog is already closing when the caller's work
                    // starts; the dismissal also leads to the listener set in dismissWith, which
                    // detaches the lifecycle observer.
                    dialog.dismiss()
                    onKeep.run()
    }

    /** Discard: only closes the dialog. */
    @JvmStatic
    fun dismissDialog(dialog: Dialog) = dialog.dismiss()

    /** The card's discard button runs its captured action. */
    @JvmStatic
    fun discardClick(action: () -> Any?, view: android.view.View) {
        action()
    }

    /**
     * 顯示壓縮結果的 **置中對話框**：原尺寸 → 現尺寸，下方一行省下百分比。
     * 自帶 [Activity.isFinishing]/`isDestroyed` 守衛；Activity 已結束時不顯示。
     */
    @JvmStatic
    fun showCompressResult(
        activity: Activity,
        beforeBytes: Long,
        afterBytes: Long,
        onKeep: Runnable,
    ) {
        // Returns before any view or dialog is built, and in that case onKeep is never run.
        if (activity.isFinishing || activity.isDestroyed) return
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the card's own rounded background set the visible
        // shape instead of the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // Computed once here and passed into buildCard, which derives every threshold-dependent
        // choice from it.
        val savedPercent = savedPercent(beforeBytes, afterBytes)
        // 保留：先關窗再執行 onKeep；捨棄：只關窗。
        dialog.setContentView(
            buildCard(
                activity,
                beforeBytes = beforeBytes,
                afterBytes = afterBytes,
                savedPercent = savedPercent,
                onKeep = { dismissAndRun(dialog, onKeep) },
                onDiscard = { dismissDialog(dialog) },
            ),
            ViewGroup.LayoutParams(cardWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT),
        )
        // Activity 銷毀時一併關閉對話框，避免殘留窗。
        dismissWith(dialog, activity)
        // Shown last, after the content, its width from cardWidth and the lifecycle observer are
        // all in place.
        dialog.show()
    }

    /**
     * PDF 壓縮前後大小與省下百分比的結果卡；按「保留」執行 [onKeep]，按「捨棄」執行 [onDiscard]。
     */
    private fun buildCard(
        context: Context,
        beforeBytes: Long,
        afterBytes: Long,
        savedPercent: Int,
        onKeep: () -> Unit,
        onDiscard: () -> Unit,
    ): View {
        // Example: 1,000 bytes shrinking to 975 gives 2.5%, which roundToInt makes 3, so the card
        // counts as meaningful; 980 gives 2 and does not.
        val meaningful = savedPercent >= MEANINGFUL_SAVING_PERCENT
        // The same accent tints the saving line, the chevron and the after value in sizeRow, so
        // one color shows whether the result is worth keeping.
        val accent = context.officeColor(if (meaningful) R.color.reward_batch else R.color.smart_muted)
        fun dp(value: Float): Int = context.officeDp(value)

        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // This rounded background stays visible because showCompressResult made the window
            // behind it transparent.
            background = officeRounded(
                context.officeColor(R.color.smart_surface),
                dp(24f),
            )
            setPadding(dp(22f), dp(24f), dp(22f), dp(14f))

            addView(
                ImageView(context).apply {
                    setImageResource(R.drawable.ic_result_compress)
                },
                LinearLayout.LayoutParams(dp(96f), dp(96f)),
            )
            addView(
                TextView(context).apply {
                    text = context.getString(R.string.produced_compress_title)
                    textSize = 19f
                    setTextColor(context.officeColor(R.color.smart_ink))
                    typeface = Typeface.DEFAULT_BOLD
                    gravity = Gravity.CENTER
                },
                params(dp(14f)),
            )
            // Before and after sizes side by side, with only the after side using the accent.
            addView(
                sizeRow(
                    context = context,
                    beforeBytes = beforeBytes,
                    afterBytes = afterBytes,
                    accent = accent,
                ),
                params(dp(16f)),
            )
            addView(
                TextView(context).apply {
                    // Below the threshold, including when the file did not shrink and savedPercent
                    // is 0, a no-gain message takes the place of the percentage.
                    text = if (meaningful) {
                        context.getString(R.string.produced_compress_saved, savedPercent)
                    } else {
                        context.getString(R.string.produced_compress_no_gain)
                    }
                    textSize = 13f
                    setTextColor(accent)
                    typeface = Typeface.DEFAULT_BOLD
                    gravity = Gravity.CENTER
                },
                params(dp(12f)),
            )
            addView(
                TextView(context).apply {
                    text = context.getString(R.string.produced_compress_original_safe)
                    textSize = 12f
                    setTextColor(context.officeColor(R.color.smart_faint))
                    setLineSpacing(0f, 1.2f)
                    gravity = Gravity.CENTER
                },
                params(dp(8f)),
            )
            // The keep button follows the threshold: a filled brand-colored button when
            // meaningful, otherwise a transparent outlined one with the keep-anyway label.
            addView(
                MaterialButton(context, null).apply {
                    text = context.getString(
                        if (meaningful) R.string.produced_keep else R.string.produced_keep_anyway,
                    )
                    isAllCaps = false
                    minHeight = dp(52f)
                    cornerRadius = dp(16f)
                    textSize = 15f
                    typeface = Typeface.DEFAULT_BOLD
                    if (meaningful) {
                        backgroundTintList = ColorStateList.valueOf(
                            context.officeColor(R.color.smart_brand),
                        )
                        setTextColor(context.officeColor(R.color.on_primary))
                    } else {
                        backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                        rippleColor = ColorStateList.valueOf(context.officeColor(R.color.smart_line))
                        strokeColor = ColorStateList.valueOf(context.officeColor(R.color.smart_line_strong))
                        strokeWidth = dp(1f)
                        setTextColor(context.officeColor(R.color.smart_ink_2))
                        // Elevation and its state animator are cleared so the outlined variant
                        // stays flat when pressed.
                        elevation = 0f
                        stateListAnimator = null
                    }
                    // onKeep here is the lambda from showCompressResult that calls dismissAndRun,
                    // handed to FindBarClickDispatcher with the code 5.
                    setOnClickListener(FindBarClickDispatcher(5, onKeep))
                },
                params(dp(20f)),
            )
            addView(
                MaterialButton(context, null).apply {
                    text = context.getString(R.string.produced_discard)
                    isAllCaps = false
                    minHeight = dp(46f)
                    cornerRadius = dp(14f)
                    textSize = 14f
                    backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                    rippleColor = ColorStateList.valueOf(context.officeColor(R.color.smart_line))
                    setTextColor(context.officeColor(R.color.smart_muted))
                    strokeWidth = 0
                    elevation = 0f
                    stateListAnimator = null
                    // onDiscard is the lambda from showCompressResult that calls dismissDialog,
                    // handed to FindBarClickDispatcher with the code 4.
                    setOnClickListener(FindBarClickDispatcher(4, onDiscard))
                },
                params(dp(2f)),
            )
        }
    }

    /**
     * Builds the horizontal before-to-after strip from two sizeCell columns with a chevron
     * between; sizes go through Formatter.formatShortFileSize, so they show as rounded,
     * locale-formatted short strings rather than raw byte counts.
     */
    private fun sizeRow(
        context: Context,
        beforeBytes: Long,
        afterBytes: Long,
        accent: Int,
    ): View {
        fun dp(value: Float): Int = context.officeDp(value)
        fun size(value: Long): String = Formatter.formatShortFileSize(context, value)

        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            background = officeRounded(
                context.officeColor(R.color.smart_surface_soft),
                dp(16f),
            )
            setPadding(dp(16f), dp(14f), dp(16f), dp(14f))

            // Width 0 with weight 1 on both cells splits whatever space the chevron leaves evenly,
            // so each value stays centered on its own half whatever its length.
            addView(
                sizeCell(
                    context = context,
                    label = context.getString(R.string.produced_compress_before),
                    value = size(beforeBytes),
                    valueColor = context.officeColor(R.color.smart_muted),
                ),
                LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f,
                ),
            )
            addView(
                ImageView(context).also {
                    // The chevron takes the accent color, matching the after value on its right.
                    it.setWebPrototypeIcon(WebPrototypeIcon.CHEVRON, accent)
                },
                LinearLayout.LayoutParams(dp(20f), dp(20f)),
            )
            addView(
                sizeCell(
                    context = context,
                    label = context.getString(R.string.produced_compress_after),
                    value = size(afterBytes),
                    valueColor = accent,
                ),
                LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f,
                ),
            )
        }
    }

    /**
     * Stacks a small, letter-spaced label above a bold value, both centered; the value spans the
     * cell's full width so its centered text lines up under the label.
     */
    private fun sizeCell(
        context: Context,
        label: String,
        value: String,
        valueColor: Int,
    ): View {
        fun dp(value: Float): Int = context.officeDp(value)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            addView(
                TextView(context).apply {
                    text = label
                    textSize = 10.5f
                    setTextColor(context.officeColor(R.color.smart_faint))
                    letterSpacing = 0.08f
                    gravity = Gravity.CENTER
                },
            )
            addView(
                TextView(context).apply {
                    text = value
                    textSize = 17f
                    setTextColor(valueColor)
                    typeface = Typeface.DEFAULT_BOLD
                    gravity = Gravity.CENTER
                },
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply { topMargin = dp(3f) },
            )
        }
    }

    /**
     * Ties the dialog to the activity lifecycle so destroying the activity closes it, and
     * unregisters that observer once the dialog is dismissed for any reason.
     */
    private fun dismissWith(dialog: Dialog, activity: Activity) {
        // Activities that are not a LifecycleOwner get no observer, so this code does not close
        // the dialog when such an activity is destroyed.
        val lifecycle: Lifecycle = (activity as? LifecycleOwner)?.lifecycle ?: return
        val observer = DialogDismissObserver(dialog)
        lifecycle.addObserver(observer)
        // Removing the observer on dismiss stops the lifecycle from keeping a reference to a
        // closed dialog; this replaces any dismiss listener set on the dialog before.
        dialog.setOnDismissListener { lifecycle.removeObserver(observer) }
    }

    /**
     * 對話框寬度：螢幕寬扣掉左右共 44dp 邊距，**封頂 370dp**。
     */
    private fun cardWidth(context: Context): Int {
        // minOf takes the narrower choice: on narrow screens the screen width minus the side
        // margins wins, on wide screens the cap does.
        return minOf(
            context.resources.displayMetrics.widthPixels - context.officeDp(44f),
            context.officeDp(370f),
        )
    }

    /**
     * Share of the original size that was saved, rounded to the nearest whole percent. Example:
     * 2,000,000 bytes before and 1,400,000 after gives 600,000 × 100 / 2,000,000 = 30.
     */
    fun savedPercent(beforeBytes: Long, afterBytes: Long): Int {
        // Zero or negative sizes, and outputs that are the same size or larger, report 0 instead
        // of a negative or undefined saving; this also prevents dividing by zero.
        if (beforeBytes <= 0L || afterBytes <= 0L || afterBytes >= beforeBytes) return 0
        // Multiplying by 100.0 moves the arithmetic into Double before the division, so small
        // savings are not cut to 0 by integer division.
        return ((beforeBytes - afterBytes) * 100.0 / beforeBytes).roundToInt()
    }

    /**
     * Child params with full width, wrapped height and only a top margin, which sets the vertical
     * gap between the card's stacked rows.
     */
    private fun params(topMargin: Int): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).also { it.topMargin = topMargin }
}
