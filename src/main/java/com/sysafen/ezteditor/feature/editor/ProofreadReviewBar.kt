/*
 * Shows one proofreading issue at a time as a rounded card: a status line, the struck-through
 * original text, the chosen replacement, a message, and rows of navigation and decision buttons.
 * The owner pushes a ProofreadReviewState through bind. A null state hides the card; any other
 * state rewrites every text and enabled flag, so nothing carries over between calls. Each tap goes
 * through a static companion handler to one nullable callback property, and the bar never changes
 * its own state afterwards. The owner must update its state and call bind again for the bar to
 * change. All views are built in code inside init as three stacked rows.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView

class ProofreadReviewBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialCardView(context, attrs) {

    /**
     * Each callback is optional; while a callback is null, tapping its control does nothing.
     */
    var onPrevious: (() -> Unit)? = null
    var onNext: (() -> Unit)? = null
    var onAccept: (() -> Unit)? = null
    var onIgnore: (() -> Unit)? = null
    var onAcceptAll: (() -> Unit)? = null
    var onFinish: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    /**
     * Fired only by tapping the replacement text, which bind enables only when the active issue
     * has more than one choice.
     */
    var onCycleSuggestion: (() -> Unit)? = null

    private val status = TextView(context)
    private val original = TextView(context)
    private val replacement = TextView(context)
    private val message = TextView(context)
    /**
     * The arrow buttons use the compact grey style, and the action row fixes their size at 42 by
     * 40 dp.
     */
    private val previous = actionText("‹", compact = true)
    private val next = actionText("›", compact = true)
    /**
     * Accept and Finish are the primary buttons, with white text on green, so they stand out from
     * the grey compact ones.
     */
    private val accept = actionText(context.getString(R.string.ed_proofread_accept), primary = true)
    private val ignore = actionText(context.getString(R.string.ed_proofread_ignore), compact = true)
    private val acceptAll = actionText(context.getString(R.string.ed_proofread_accept_all), compact = true)
    private val finish = actionText(context.getString(R.string.ed_proofread_finish), primary = true)
    private val close = actionText(context.getString(R.string.ed_proofread_cancel), compact = true)
    /**
     * Starts hidden; bind shows it while any of the loading, applying or exporting flags is set.
     */
    private val spinner = ProgressBar(context).apply { visibility = View.GONE }

    init {
        // The same 18 dp is applied both as the card radius and as the corner size of the shape
        // model.
        radius = dp(18f).toFloat()
        shapeAppearanceModel = com.google.android.material.shape.ShapeAppearanceModel
            .builder()
            .setAllCornerSizes(dp(18f).toFloat())
            .build()
        cardElevation = dp(8f).toFloat()
        strokeWidth = dp(1f)
        strokeColor = ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.smart_brand)
        setCardBackgroundColor(ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.smart_surface))
        useCompatPadding = false

        // A vertical column holding the header row, the diff block and the action row, in that
        // order.
        val content = android.widget.LinearLayout(context).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(dp(13f), dp(10f), dp(13f), dp(11f))
        }

        // In the header row, status has width 0 and weight 1, so it takes the leftover space and
        // ellipsizes. The spinner, Cancel and Finish therefore keep their full size.
        content.addView(android.widget.LinearLayout(context).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            status.setTextColor(ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.smart_ink))
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            status.typeface = Typeface.DEFAULT_BOLD
            status.maxLines = 1
            status.ellipsize = TextUtils.TruncateAt.END
            addView(status, android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(spinner, android.widget.LinearLayout.LayoutParams(dp(26f), dp(26f)).apply { marginEnd = dp(5f) })
            addView(close)
            addView(finish, android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(38f)).apply { marginStart = dp(6f) })
        })

        // The diff block sits on a light rounded panel. It shows the original in red with
        // strike-through, the replacement in bold green, and the message small and muted, each cut
        // to one line.
        content.addView(android.widget.LinearLayout(context).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            background = rounded(0xFFF7F8FA.toInt(), 10f)
            setPadding(dp(10f), dp(7f), dp(10f), dp(7f))
            original.setTextColor(0xFFB4232B.toInt())
            original.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            original.paintFlags = original.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            original.maxLines = 1
            original.ellipsize = TextUtils.TruncateAt.END
            addView(original)
            replacement.setTextColor(0xFF147A43.toInt())
            replacement.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            replacement.typeface = Typeface.DEFAULT_BOLD
            replacement.maxLines = 1
            replacement.ellipsize = TextUtils.TruncateAt.END
            replacement.setPadding(0, dp(3f), 0, 0)
            // Tapping the replacement cycles through the alternative suggestions.
            replacement.setOnClickListener { handleCycleSuggestionClick(this@ProofreadReviewBar, it) }
            addView(replacement)
            message.setTextColor(ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.smart_muted))
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            message.maxLines = 1
            message.ellipsize = TextUtils.TruncateAt.END
            message.setPadding(0, dp(4f), 0, 0)
            addView(message)
        }, android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(8f)
        })

        // Ignore and Accept split the width left after the fixed arrows, Accept All and the
        // margins in a 1 to 1.25 ratio. For example, 225 dp of leftover space gives 100 dp to
        // Ignore and 125 dp to Accept.
        content.addView(android.widget.LinearLayout(context).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(previous, android.widget.LinearLayout.LayoutParams(dp(42f), dp(40f)))
            addView(ignore, android.widget.LinearLayout.LayoutParams(0, dp(40f), 1f).apply { marginStart = dp(5f) })
            addView(accept, android.widget.LinearLayout.LayoutParams(0, dp(40f), 1.25f).apply { marginStart = dp(5f) })
            addView(next, android.widget.LinearLayout.LayoutParams(dp(42f), dp(40f)).apply { marginStart = dp(5f) })
            addView(acceptAll, android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40f)).apply { marginStart = dp(5f) })
        }, android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(8f)
        })

        // MaterialCardView is a FrameLayout, so the column is added with FrameLayout parameters.
        addView(content, android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Each listener passes the bar itself, and the handler reads the callback at tap time.
        // This means callbacks can be set or replaced at any point after construction.
        previous.setOnClickListener { handlePreviousClick(this@ProofreadReviewBar, it) }
        next.setOnClickListener { handleNextClick(this@ProofreadReviewBar, it) }
        accept.setOnClickListener { handleAcceptClick(this@ProofreadReviewBar, it) }
        ignore.setOnClickListener { handleIgnoreClick(this@ProofreadReviewBar, it) }
        acceptAll.setOnClickListener { handleAcceptAllClick(this@ProofreadReviewBar, it) }
        finish.setOnClickListener { handleFinishClick(this@ProofreadReviewBar, it) }
        close.setOnClickListener { handleCancelClick(this@ProofreadReviewBar, it) }
    }

    fun bind(state: ProofreadReviewState?) {
        if (state == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The spinner shows for any busy flag, even when the status text below reports only the
        // highest-priority one.
        spinner.visibility = if (state.loading || state.applying || state.exporting) View.VISIBLE else View.GONE
        val issue = state.activeIssue
        // The first matching case wins: exporting, then applying, then loading. When idle, the
        // index is shifted to count from one, so activeIndex 0 of 12 issues reads as 1 of 12,
        // followed by the accepted and ignored counts.
        status.text = when {
            state.exporting -> context.getString(R.string.ed_proofread_exporting)
            state.applying -> context.getString(R.string.ed_proofread_applying)
            state.loading -> context.getString(R.string.ed_proofread_mapping)
            else -> context.getString(
                R.string.ed_proofread_progress,
                state.activeIndex + 1,
                state.review.issues.size,
                state.acceptedCount,
                state.ignoredCount,
            )
        }
        // With no active issue the original line is emptied rather than keeping the previous
        // issue's text.
        original.text = if (issue != null) "−  ${issue.original}" else ""
        // state.replacement picks the currently chosen replacement for the issue; if there is no
        // issue, or the result is null, it becomes an empty string.
        val selectedReplacement = issue?.let(state::replacement).orEmpty()
        // A blank replacement shows the no-replacement string instead. Otherwise a chevron is
        // appended when there are several choices, so 3 choices for "word" gives "+  word  ▾".
        replacement.text = if (selectedReplacement.isBlank()) {
            context.getString(R.string.ed_proofread_no_replacement)
        } else {
            "+  $selectedReplacement" + if ((issue?.choices?.size ?: 0) > 1) "  ▾" else ""
        }
        message.text = issue?.message.orEmpty()
        // Controls that act on an issue work only when nothing is busy and an issue is active.
        val available = !state.loading && !state.applying && !state.exporting && issue != null
        previous.isEnabled = available
        next.isEnabled = available
        ignore.isEnabled = available
        // Accept also needs a non-blank replacement, Accept All needs pending issues, and Finish
        // needs at least one accepted issue.
        accept.isEnabled = available && !selectedReplacement.isBlank()
        acceptAll.isEnabled = available && state.pendingCount > 0
        finish.isEnabled = available && state.acceptedCount > 0
        // Cancel ignores the loading flag, so a review can be cancelled while mapping; it is
        // locked only while applying or exporting.
        close.isEnabled = !state.applying && !state.exporting
        replacement.isEnabled = available && (issue?.choices?.size ?: 0) > 1
        // Dim disabled controls.
        listOf(previous, next, ignore, accept, acceptAll, finish, close, replacement).forEach {
            // Disabled controls fade to 45 percent opacity so their state is visible without a
            // separate style.
            it.alpha = if (it.isEnabled) 1f else 0.45f
        }
    }

    /**
     * Primary takes precedence over compact for the background color. A control that is neither
     * gets color 0, which is a transparent background.
     */
    private fun actionText(label: String, primary: Boolean = false, compact: Boolean = false): TextView =
        TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f)
        typeface = Typeface.DEFAULT_BOLD
        // A minimum width of 44 dp keeps short labels such as the arrows easy to tap.
        minWidth = dp(44f)
        setPadding(dp(9f), 0, dp(9f), 0)
        setTextColor(if (primary) 0xFFFFFFFF.toInt() else ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.smart_ink))
        background = rounded(
            if (primary) 0xFF178A4B.toInt() else if (compact) 0xFFEFF1F4.toInt() else 0,
            9f,
        )
    }

    /**
     * A plain rectangle in the given color, with its corner radius converted from dp to pixels.
     */
    private fun rounded(color: Int, radiusDp: Float): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            cornerRadius = dp(radiusDp).toFloat()
        }

    /**
     * Multiplies by screen density and truncates. For example, 13 dp at density 2.625 is 34.125,
     * which becomes 34 px.
     */
    private fun dp(value: Float): Int = (value * resources.displayMetrics.density).toInt()

    /** Click handlers of the bar's buttons; each runs its callback when one is set. */
    companion object {
        // Replacement taps reach this handler only while bind leaves the replacement text enabled.
        @JvmStatic
        fun handleCycleSuggestionClick(bar: ProofreadReviewBar, view: View) {
            bar.onCycleSuggestion?.invoke()
        }

        @JvmStatic
        fun handlePreviousClick(bar: ProofreadReviewBar, view: View) {
            bar.onPrevious?.invoke()
        }

        @JvmStatic
        fun handleNextClick(bar: ProofreadReviewBar, view: View) {
            bar.onNext?.invoke()
        }

        @JvmStatic
        fun handleAcceptClick(bar: ProofreadReviewBar, view: View) {
            bar.onAccept?.invoke()
        }

        @JvmStatic
        fun handleIgnoreClick(bar: ProofreadReviewBar, view: View) {
            bar.onIgnore?.invoke()
        }

        @JvmStatic
        fun handleAcceptAllClick(bar: ProofreadReviewBar, view: View) {
            bar.onAcceptAll?.invoke()
        }

        @JvmStatic
        fun handleFinishClick(bar: ProofreadReviewBar, view: View) {
            bar.onFinish?.invoke()
        }

        // This runs for the Cancel button, which stays tappable during loading, unlike the other
        // actions.
        @JvmStatic
        fun handleCancelClick(bar: ProofreadReviewBar, view: View) {
            bar.onCancel?.invoke()
        }
    }
}
