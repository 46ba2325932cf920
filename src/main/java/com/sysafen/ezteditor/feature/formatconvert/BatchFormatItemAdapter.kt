/*
 * Shows each batch conversion item as a list row with a format badge, name, phase status, progress
 * bar and open/save/share buttons. ListAdapter compares each submitted list with DIFF, matching
 * rows by item index and rebinding a row when its state differs. Clicks go through companion
 * helpers, which pass the row's result to the matching constructor callback only when a result
 * exists.
 */
package com.sysafen.ezteditor.feature.formatconvert

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class BatchFormatItemAdapter(
    private val onOpen: (FormatConvertResult) -> Unit,
    private val onSave: (FormatConvertResult) -> Unit,
    private val onShare: (FormatConvertResult) -> Unit,
) : ListAdapter<BatchItemState, BatchFormatItemAdapter.Holder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.formatconvert_batch_item, parent, false),
        )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val format = view.findViewById<TextView>(R.id.formatconvert_batch_item_format)
        private val name = view.findViewById<TextView>(R.id.formatconvert_batch_item_name)
        private val status = view.findViewById<TextView>(R.id.formatconvert_batch_item_status)
        private val progress = view.findViewById<ProgressBar>(R.id.formatconvert_batch_item_progress)
        private val open = view.findViewById<View>(R.id.formatconvert_batch_item_open)
        private val save = view.findViewById<View>(R.id.formatconvert_batch_item_save)
        private val share = view.findViewById<View>(R.id.formatconvert_batch_item_share)

        fun bind(item: BatchItemState) {
            val result = item.result
            // Once a result exists, its display name replaces the source name for both the badge
            // and the title.
            val displayName = result?.displayName ?: item.sourceName
            // The badge is the text after the last dot, uppercased, so "report.docx" gives "DOCX",
            // "a.tar.gz" gives "GZ" and a name without a dot gives "FILE".
            format.text = displayName.substringAfterLast('.', "FILE").uppercase()
            name.text = displayName
            status.text = when (item.phase) {
                BatchItemPhase.WAITING -> itemView.context.getString(R.string.formatconvert_batch_waiting)
                BatchItemPhase.ENQUEUING -> itemView.context.getString(R.string.formatconvert_stage_staging)
                BatchItemPhase.QUEUED -> itemView.context.getString(R.string.formatconvert_stage_queued)
                BatchItemPhase.RUNNING -> itemView.context.getString(R.string.formatconvert_stage_converting)
                BatchItemPhase.SUCCESS -> itemView.context.getString(R.string.formatconvert_batch_success)
                BatchItemPhase.ERROR -> itemView.context.getString(R.string.formatconvert_batch_failed)
                BatchItemPhase.CANCELLED -> itemView.context.getString(R.string.formatconvert_batch_cancelled)
            }
            // An error message, when present, overwrites the phase label whatever the phase is.
            item.errorMessage?.let(status::setText)
            // The bar shows only for non-terminal items that have left WAITING, so queued and
            // running items show progress.
            progress.isVisible = !item.isTerminal && item.phase != BatchItemPhase.WAITING
            // The value is set even when the bar is hidden, so a recycled row never keeps a stale
            // percentage.
            progress.progress = item.progressPercent
            // The action buttons appear only once a result exists, which matches the null check in
            // the click helpers.
            open.isVisible = result != null
            save.isVisible = result != null
            share.isVisible = result != null
            result?.let {
                open.contentDescription = itemView.context.getString(R.string.formatconvert_open_result_named, it.displayName)
                save.contentDescription = itemView.context.getString(R.string.formatconvert_save_result_named, it.displayName)
                share.contentDescription = itemView.context.getString(R.string.formatconvert_share_result_named, it.displayName)
            }
            // Listeners are set again on every bind because holders are recycled, and each
            // captures this bind's result rather than a previous item's.
            open.setOnClickListener { onOpenClicked(result, this@BatchFormatItemAdapter, it) }
            save.setOnClickListener { onSaveClicked(result, this@BatchFormatItemAdapter, it) }
            share.setOnClickListener { onShareClicked(result, this@BatchFormatItemAdapter, it) }
        }
    }

    private companion object {
        /**
         * The helpers ignore the clicked view, and a null result makes the click do nothing.
         */
        @JvmStatic
        fun onOpenClicked(result: FormatConvertResult?, adapter: BatchFormatItemAdapter, view: View) { result?.let(adapter.onOpen) }
        @JvmStatic
        fun onSaveClicked(result: FormatConvertResult?, adapter: BatchFormatItemAdapter, view: View) { result?.let(adapter.onSave) }
        @JvmStatic
        fun onShareClicked(result: FormatConvertResult?, adapter: BatchFormatItemAdapter, view: View) { result?.let(adapter.onShare) }

        val DIFF = object : DiffUtil.ItemCallback<BatchItemState>() {
            // Rows with the same index count as one item, so a phase change animates as an
            // in-place update instead of a remove and insert.
            override fun areItemsTheSame(oldItem: BatchItemState, newItem: BatchItemState): Boolean =
                oldItem.index == newItem.index

            // Any change to BatchItemState, judged by its equals, triggers a rebind of that row.
            override fun areContentsTheSame(oldItem: BatchItemState, newItem: BatchItemState): Boolean =
                oldItem == newItem
        }
    }
}
