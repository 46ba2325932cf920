package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.core.ui.R as CoreUiR
import java.util.Locale

/**
 * Bar shown while the document is read aloud: play/pause, speech rate and stop, with the current
 * paragraph's position and text. Everything it shows comes from [bind]; the buttons only call the
 * callbacks, which are read at tap time.
 */
class ReadAloudBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    var onToggle: (() -> Unit)? = null
    var onSpeed: (() -> Unit)? = null
    var onStop: (() -> Unit)? = null

    private val toggle = ImageView(context)
    private val spinner = ProgressBar(context)
    private val position = TextView(context)
    private val preview = TextView(context)
    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val speed = TextView(context)
    private val stop = ImageView(context)

    private fun dp(v: Float) = (v * resources.displayMetrics.density).toInt()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(CoreUiR.drawable.bg_selbar)
        setPadding(dp(6f), dp(4f), dp(6f), dp(4f))
        elevation = dp(6f).toFloat()
        val ink = ContextCompat.getColor(context, CoreUiR.color.on_primary)

        toggle.setImageResource(CoreUiR.drawable.v4_pause_speech)
        toggle.setColorFilter(ink)
        toggle.setPadding(dp(8f), dp(8f), dp(8f), dp(8f))
        toggle.setOnClickListener(ReadAloudClickListener(this, 1))
        addView(toggle, LayoutParams(dp(40f), dp(40f)))
        spinner.visibility = GONE
        addView(spinner, LayoutParams(dp(24f), dp(24f)).apply { marginStart = dp(8f); marginEnd = dp(8f) })

        val column = LinearLayout(context).apply { orientation = VERTICAL }
        position.setTextColor(ink)
        position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        preview.setTextColor(ink)
        preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        preview.maxLines = 1
        preview.ellipsize = TextUtils.TruncateAt.END
        column.addView(position)
        column.addView(preview)
        column.addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, dp(4f)).apply { topMargin = dp(2f) })
        addView(column, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = dp(4f) })

        speed.setTextColor(ink)
        speed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        speed.gravity = Gravity.CENTER
        speed.setPadding(dp(8f), 0, dp(8f), 0)
        speed.setOnClickListener(ReadAloudClickListener(this, 0))
        addView(speed, LayoutParams(LayoutParams.WRAP_CONTENT, dp(40f)))

        stop.setImageResource(CoreUiR.drawable.ic_close)
        stop.setColorFilter(ink)
        stop.setPadding(dp(8f), dp(8f), dp(8f), dp(8f))
        stop.setOnClickListener(ReadAloudClickListener(this, 2))
        addView(stop, LayoutParams(dp(40f), dp(40f)))
        bind(ReadAloudProgress())
    }

    fun bind(progress: ReadAloudProgress) {
        val loading = progress.state == ReadAloudState.INITIALIZING
        spinner.visibility = if (loading) VISIBLE else GONE
        toggle.visibility = if (loading) GONE else VISIBLE
        // Play shows while paused or done, pause while speaking.
        toggle.setImageResource(
            if (progress.state == ReadAloudState.PLAYING) CoreUiR.drawable.v4_pause_speech
            else CoreUiR.drawable.v4_play_speech,
        )
        val count = progress.paragraphCount
        position.text = if (count > 0) "${(progress.paragraphIndex + 1).coerceAtMost(count)}/$count" else ""
        preview.text = progress.preview
        preview.visibility = if (progress.preview.isEmpty()) GONE else VISIBLE
        this.progress.max = count.coerceAtLeast(1)
        this.progress.progress = if (count > 0) (progress.paragraphIndex + 1).coerceAtMost(count) else 0
        speed.text = String.format(Locale.US, "%.1fx", progress.rate)
    }

    companion object {
        @JvmStatic
        fun onSpeedClick(bar: ReadAloudBar, view: View) {
            bar.onSpeed?.invoke()
        }

        @JvmStatic
        fun onToggleClick(bar: ReadAloudBar, view: View) {
            bar.onToggle?.invoke()
        }

        @JvmStatic
        fun onStopClick(bar: ReadAloudBar, view: View) {
            bar.onStop?.invoke()
        }
    }
}
