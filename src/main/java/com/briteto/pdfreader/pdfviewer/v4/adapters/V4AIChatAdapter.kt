/*
 * Shows the AI chat list. Each V4AIMessage appears as the overview card, a sent or received
 * bubble, or a typing row, chosen from its type, while any V4SuggestMessage is forced onto the
 * typing row. The caller replaces data and triggers the refresh, and taps on the overview card's
 * suggestions pass their text to onSuggestClick.
 */
package com.briteto.pdfreader.pdfviewer.v4.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.briteto.pdfreader.pdfviewer.databinding.ItemAiMessageBinding
import com.briteto.pdfreader.pdfviewer.databinding.ItemOverviewBinding
import com.briteto.pdfreader.pdfviewer.databinding.ItemTypingBinding
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage
import com.briteto.pdfreader.pdfviewer.v4.models.V4SuggestMessage

class V4AIChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_OVERVIEW = 1
        const val TYPE_RECEIVED = 2
        const val TYPE_SENT = 3
        const val TYPE_TYPING = 4
    }

    /**
     * Replaced as a whole list. Assigning it does not refresh the view, so callers must notify
     * afterwards.
     */
    var data: List<V4AIMessage> = emptyList()
    /**
     * Receives the tapped suggestion's text; a null handler ignores taps.
     */
    var onSuggestClick : ((String) -> Unit)? = null
    /**
     * A V4SuggestMessage maps to 4, TYPE_TYPING, whatever its own type. Other messages use their
     * type, and any value outside 1 to 3 also ends up in the typing holder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position] is V4SuggestMessage) 4
        else data[position].type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_OVERVIEW -> {
                val item = ItemOverviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                InfoHolder(item)
            }

            TYPE_RECEIVED, TYPE_SENT -> {
                val item = ItemAiMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MessageHolder(item)
            }

            else -> {
                val item = ItemTypingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TypingHolder(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is MessageHolder) {
            val item = data[position]
            // Received and sent messages share one layout, and only the matching side is shown, so
            // a recycled holder cannot keep the other side visible.
            if (item.type == TYPE_RECEIVED) {
                holder.binding.apply {
                    sentLayout.visibility = View.GONE
                    receivedLayout.visibility = View.VISIBLE
                    receivedTextView.text = item.message
                }
            } else {
                holder.binding.apply {
                    sentLayout.visibility = View.VISIBLE
                    receivedLayout.visibility = View.GONE
                    sentTextView.text = item.message
                }
            }
        } else if (holder is TypingHolder) {
        } else if (holder is InfoHolder) {
            val item = data[position]
            holder.binding.apply {
                receivedTextView.text = item.message
                // Suggestions show only while this card is the only item, for example before the
                // first question; once any other message is added, a rebind hides them.
                suggestLayout.visibility = if (itemCount == 1) View.VISIBLE else View.GONE
                rlSuggest1.setOnClickListener {
                    onSuggestClick?.invoke(suggest1.text.toString())
                }
                rlSuggest2.setOnClickListener {
                    onSuggestClick?.invoke(suggest2.text.toString())
                }
                rlSuggest3.setOnClickListener {
                    onSuggestClick?.invoke(suggest3.text.toString())
                }
            }
        }
    }

    class MessageHolder(val binding: ItemAiMessageBinding) : RecyclerView.ViewHolder(binding.root)
    class TypingHolder(val binding: ItemTypingBinding) : RecyclerView.ViewHolder(binding.root)
    class InfoHolder(val binding: ItemOverviewBinding) : RecyclerView.ViewHolder(binding.root)
}
