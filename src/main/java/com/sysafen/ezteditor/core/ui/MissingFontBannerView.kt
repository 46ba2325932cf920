/*
 * Builds a horizontal banner entirely in code, with a badge, a two-line text column, a spinner, an
 * action button and a dismiss button. Each public show method fills the text and chooses which
 * children are visible, then calls revealAndAnnounce. That makes the banner visible and posts a
 * spoken announcement only when its state key differs from the last one. hide clears that key, so
 * the next show call always speaks. Button taps go through the companion functions to the
 * onDownload and onDismiss callbacks that callers assign, and the one action button serves both
 * download and retry.
 */
package com.sysafen.ezteditor.core.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Banner shown when a document uses fonts that are not available on the device.
 *
 * States:
 *   - [showMissing]: download button. Tap → [onDownload] is invoked.
 *   - [showDownloading]: in-progress spinner + state.
 *   - [showSuccess] / [showError]: result of the download.
 */
class MissingFontBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** Invoked when the download button is tapped. */
    var onDownload: (() -> Unit)? = null

    /** Invoked when the dismiss button is tapped. */
    var onDismiss: (() -> Unit)? = null

    private val title = TextView(context)
    private val summary = TextView(context)
    private val progress = ProgressBar(context)
    private val action = ImageButton(context)
    private val dismiss = ImageButton(context)
    /**
     * The state key last announced; it is null before any show call and after hide, so the first
     * show call always announces.
     */
    private var accessibilityKey: String? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Every size in this view is given in dp and converted to whole pixels by dp().
        minimumHeight = dp(60f)
        setPadding(dp(12f), dp(6f), dp(4f), dp(6f))
        setBackgroundResource(R.drawable.bg_missing_font_banner)
        elevation = dp(1f).toFloat()
        // The banner starts hidden, and only a show method makes it visible.
        visibility = GONE
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES

        // Leading glyph: a small font-sample badge.
        val badge = TextView(context).apply {
            setText(R.string.font_preview_sample)
            gravity = Gravity.CENTER
            textSize = 12f
            setTextColor(ContextCompat.getColor(context, R.color.on_primary))
            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            setBackgroundResource(R.drawable.bg_missing_font_badge)
        }
        addView(badge, LayoutParams(dp(32f), dp(32f)).apply { marginEnd = dp(10f) })

        val textColumn = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER_VERTICAL
        }
        title.textSize = 13f
        title.setTextColor(ContextCompat.getColor(context, R.color.ink))
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        title.maxLines = 1
        summary.textSize = 11f
        summary.setTextColor(ContextCompat.getColor(context, R.color.muted))
        summary.maxLines = 1
        textColumn.addView(
            title,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            ),
        )
        textColumn.addView(
            summary,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            ),
        )
        // Zero width with weight 1 gives the text column whatever width the badge, spinner and
        // buttons leave. The single-line title and summary are clipped to that space.
        addView(textColumn, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        addView(
            progress,
            LayoutParams(dp(24f), dp(24f)).apply {
                marginStart = dp(8f)
                marginEnd = dp(8f)
            },
        )

        configureIconButton(action, R.drawable.ic_cloud_download)
        action.contentDescription = context.getString(R.string.missing_font_download)
        // The listener reads onDownload only when tapped, so a callback assigned after
        // construction still runs.
        action.setOnClickListener { onDownloadClick(this, it) }
        addView(action, LayoutParams(dp(48f), dp(48f)))

        configureIconButton(dismiss, R.drawable.ic_close)
        dismiss.contentDescription = context.getString(R.string.missing_font_dismiss)
        dismiss.setOnClickListener { onDismissClick(this, it) }
        addView(dismiss, LayoutParams(dp(48f), dp(48f)))
    }

    private fun configureIconButton(button: ImageButton, drawable: Int) {
        button.setImageResource(drawable)
        button.setColorFilter(ContextCompat.getColor(context, R.color.wblue))
        button.scaleType = ImageView.ScaleType.CENTER
        button.setPadding(dp(13f), dp(13f), dp(13f), dp(13f))
        val outValue = TypedValue()
        // This resolves the theme's borderless selectable background, and its resource id becomes
        // the button background.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
        button.setBackgroundResource(outValue.resourceId)
    }

    private fun dp(value: Float): Int {
        // Rounds to the nearest pixel. For example, 12dp at density 2.625 gives 31.5 + 0.5 = 32.0,
        // which becomes 32 px.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    // Shows the banner and announces its content once per distinct state key.
    private fun revealAndAnnounce(key: String) {
        visibility = VISIBLE
        // A repeated call with the same key keeps the banner visible without speaking again. post
        // defers the announcement, so it reads the title and summary as they stand when it runs.
        if (accessibilityKey != key) {
            accessibilityKey = key
            post { announceContent(this) }
        }
    }

    fun hide() {
        visibility = GONE
        // Clearing the key lets the next show call announce, even if it repeats the state shown
        // before hiding.
        accessibilityKey = null
    }

    fun showMissing(fonts: List<String>) {
        // An empty list hides the banner instead of showing it with no fonts.
        if (fonts.isEmpty()) {
            hide()
            return
        }
        title.text = if (fonts.size == 1) {
            context.getString(R.string.missing_font_one, fonts.first())
        } else {
            context.resources.getQuantityString(R.plurals.missing_font_count, fonts.size, fonts.size)
        }
        // With five fonts, the summary lists the first three, then missing_font_more formatted
        // with 2.
        summary.text = fonts.take(3).joinToString(", ") +
            if (fonts.size > 3) context.getString(R.string.missing_font_more, fonts.size - 3) else ""
        progress.visibility = GONE
        action.visibility = VISIBLE
        // The downloading and success states hide this button, so showMissing restores it fully
        // enabled and labelled for download.
        action.isEnabled = true
        action.alpha = 1f
        action.contentDescription = context.getString(R.string.missing_font_download)
        dismiss.visibility = VISIBLE
        revealAndAnnounce("missing:${fonts.joinToString("|")}")
    }

    fun showDownloading(fontName: String?, index: Int, total: Int) {
        title.setText(R.string.missing_font_downloading)
        summary.text = context.getString(
            R.string.missing_font_progress,
            fontName.orEmpty(),
            (index + 1).coerceAtMost(total.coerceAtLeast(1)),
            total,
        )
        progress.isIndeterminate = true
        progress.visibility = VISIBLE
        action.visibility = GONE
        dismiss.visibility = VISIBLE
        // The key includes the index, so each new progress step is announced.
        revealAndAnnounce("downloading:$fontName:$index:$total")
    }

    fun showSuccess(fonts: List<String>) {
        title.setText(R.string.missing_font_complete)
        summary.text = fonts.joinToString(", ")
        progress.visibility = GONE
        // After success, only the dismiss button is left to act on.
        action.visibility = GONE
        dismiss.visibility = VISIBLE
        revealAndAnnounce("success:${fonts.joinToString("|")}")
    }

    fun showError(failedFonts: List<String>, message: String) {
        title.setText(R.string.missing_font_failed)
        // With no failed names, only the message is shown. Otherwise the first two failed names
        // are combined with the message.
        summary.text = if (failedFonts.isEmpty()) {
            message
        } else {
            context.getString(
                R.string.missing_font_failed_detail,
                failedFonts.take(2).joinToString(", "),
                message,
            )
        }
        progress.visibility = GONE
        action.visibility = VISIBLE
        action.isEnabled = true
        action.alpha = 1f
        // The action button now carries the retry description, but a tap still runs onDownload.
        action.contentDescription = context.getString(R.string.missing_font_retry)
        dismiss.visibility = VISIBLE
        revealAndAnnounce("error:${failedFonts.joinToString("|")}:${message}")
    }

    companion object {
        /** The download button runs the banner's download callback. */
        @JvmStatic
        fun onDownloadClick(banner: MissingFontBannerView, view: View) { banner.onDownload?.invoke() }

        /** The dismiss button runs the banner's dismiss callback. */
        @JvmStatic
        fun onDismissClick(banner: MissingFontBannerView, view: View) { banner.onDismiss?.invoke() }

        /** Speaks the banner's current title and summary. */
        @JvmStatic
        fun announceContent(banner: MissingFontBannerView) = with(banner) {
            // The title and summary are joined with ". " so they are spoken as two sentences.
            announceForAccessibility("${title.text}. ${summary.text}")
        }
    }
}
