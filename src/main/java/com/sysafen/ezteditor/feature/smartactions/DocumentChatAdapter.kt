package com.sysafen.ezteditor.feature.smartactions

import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysafen.ezteditor.core.ui.R as UiR
import com.sysafen.ezteditor.core.ui.WebPrototypeIcon
import com.sysafen.ezteditor.core.ui.setWebPrototypeIcon

/**
 * Renders each chat message as a row built in code: user bubbles sit at the end, and other
 * messages get a spark avatar and take the rest of the width.
 */
internal class DocumentChatAdapter(
    private val messages: List<DocumentChatMessage>,
    private val onRetry: (String) -> Unit,
    private val onCopy: (String) -> Unit,
) : RecyclerView.Adapter<DocumentChatAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = FrameLayout(parent.context)
        layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(layout)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(messages[position], onRetry, onCopy)
    }

    override fun getItemCount(): Int = messages.size

    class Holder(private val frame: FrameLayout) : RecyclerView.ViewHolder(frame) {
        fun bind(message: DocumentChatMessage, onRetry: (String) -> Unit, onCopy: (String) -> Unit) {
            val context = frame.context
            // Holders are recycled, so the previous message's row must be removed first, or rows
            // would pile up in one item.
            frame.removeAllViews()
            frame.setPadding(0, context.dp(4f), 0, context.dp(7f))
            val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.TOP }
            if (message.role == DocumentChatRole.USER) {
                // A weight-1 spacer takes all free width, which pushes the user bubble to the end
                // of the row.
                row.addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))
                // The 38dp start margin keeps a long user message from filling the whole row.
                row.addView(
                    messageBubble(message, onRetry, onCopy),
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply { marginStart = context.dp(38f) },
                )
            } else {
                row.addView(
                    ImageView(context).apply {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        val p = context.dp(7f)
                        setPadding(p, p, p, p)
                        background = rounded(context.smartColor(UiR.color.smart_purple_soft), context.dp(11f))
                        setWebPrototypeIcon(WebPrototypeIcon.SPARK, context.smartColor(UiR.color.smart_purple), true)
                    },
                    LinearLayout.LayoutParams(context.dp(34f), context.dp(34f)).apply { marginEnd = context.dp(8f) },
                )
                // Weight 1 with zero width lets the bubble fill whatever is left after the 34dp
                // avatar and its 8dp margin.
                row.addView(messageBubble(message, onRetry, onCopy), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            frame.addView(
                row,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            )
        }

        private fun messageBubble(
            message: DocumentChatMessage,
            onRetry: (String) -> Unit,
            onCopy: (String) -> Unit,
        ): View {
            val context = frame.context
            val mine = message.role == DocumentChatRole.USER
            val stack = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(context.dp(13f), context.dp(10f), context.dp(13f), context.dp(10f))
                // An error fill takes priority over the role colour. User bubbles get no stroke,
                // and other bubbles get a danger or line-coloured 1dp border.
                background = rounded(
                    context.smartColor(
                        when {
                            message.error -> UiR.color.smart_danger_soft
                            mine -> UiR.color.smart_brand
                            else -> UiR.color.smart_surface_soft
                        },
                    ),
                    context.dp(17f),
                    if (mine) null else context.smartColor(if (message.error) UiR.color.smart_danger else UiR.color.smart_line),
                    context.dp(1f),
                )
            }
            // The spinner shows only while nothing has arrived yet. Once text exists, it is shown
            // and the dots below mark that loading is still going on.
            if (message.loading && message.text.isBlank()) {
                stack.addView(LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    addView(ProgressBar(context, null, android.R.attr.progressBarStyleSmall), LinearLayout.LayoutParams(context.dp(18f), context.dp(18f)))
                    addView(TextView(context).apply { text = context.getString(R.string.smart_chat_thinking_with_document); textSize = 12.5f; setTextColor(context.smartColor(UiR.color.smart_muted)) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = context.dp(8f) })
                })
            } else {
                stack.addView(TextView(context).apply {
                    text = message.text
                    textSize = 14f
                    setTextColor(context.smartColor(if (mine) UiR.color.on_primary else UiR.color.smart_ink))
                    setLineSpacing(context.dp(2f).toFloat(), 1.08f)
                    // User text is not selectable and has no long-press copy. Error text is
                    // selectable but is not offered for copy.
                    setTextIsSelectable(!mine)
                    if (!mine && !message.error) setOnLongClickListener { onCopy(message.text); true }
                })
            }
            if (message.sources.isNotEmpty()) {
                // At most two sources with a non-blank snippet are shown.
                val shownSources = message.sources.filterNot { it.snippet.isBlank() }.take(2)
                // If every source has a blank snippet, the "sources" header is left out too.
                if (shownSources.isNotEmpty()) {
                    stack.addView(TextView(context).apply {
                        text = context.getString(R.string.smart_chat_sources)
                        typeface = Typeface.DEFAULT_BOLD
                        textSize = 11.5f
                        setTextColor(context.smartColor(UiR.color.smart_teal))
                    }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = context.dp(10f) })
                    shownSources.forEach { source ->
                        stack.addView(LinearLayout(context).apply {
                            orientation = LinearLayout.VERTICAL
                            setPadding(context.dp(9f), context.dp(7f), context.dp(9f), context.dp(7f))
                            background = rounded(context.smartColor(UiR.color.smart_surface), context.dp(10f), context.smartColor(UiR.color.smart_line), context.dp(1f))
                            addView(TextView(context).apply {
                                text = buildString {
                                    append(source.fileName.ifBlank { context.getString(R.string.smart_chat_document_fallback_name) })
                                    // The page suffix is added only for a positive page, so a null
                                    // or zero page shows just the file name.
                                    source.page?.takeIf { it > 0 }?.let { append(" • "); append(context.getString(R.string.smart_chat_page, it)) }
                                }
                                typeface = Typeface.DEFAULT_BOLD
                                textSize = 10.5f
                                setTextColor(context.smartColor(UiR.color.smart_ink_2))
                            })
                            addView(TextView(context).apply {
                                text = source.snippet
                                maxLines = 3
                                ellipsize = TextUtils.TruncateAt.END
                                textSize = 11f
                                setTextColor(context.smartColor(UiR.color.smart_muted))
                            })
                        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = context.dp(5f) })
                    }
                }
            }
            // This runs only when text is present, so at most one of the spinner and the dots
            // appears for a loading message.
            if (message.loading && message.text.isNotBlank()) stack.addView(TextView(context).apply { text = "● ● ●"; textSize = 8f; setTextColor(context.smartColor(UiR.color.smart_purple)) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = context.dp(6f) })
            // Retry appears only for errors that carry a question to resend. A blank question
            // gives no retry button.
            if (message.error && !message.retryQuestion.isBlank()) {
                stack.addView(TextView(context).apply {
                    text = context.getString(R.string.smart_chat_retry)
                    typeface = Typeface.DEFAULT_BOLD
                    textSize = 13f
                    setTextColor(context.smartColor(UiR.color.smart_danger))
                    gravity = Gravity.CENTER
                    setPadding(context.dp(10f), context.dp(9f), context.dp(10f), context.dp(4f))
                    isClickable = true
                    setOnClickListener { onMessageClicked(onRetry, message, it) }
                })
            }
            return stack
        }

        companion object {
            @JvmStatic
            fun onMessageClicked(onRetry: (String) -> Unit, message: DocumentChatMessage, view: View) = onRetry(message.retryQuestion)
        }
    }
}
