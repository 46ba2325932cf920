package app.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import app.annotation.draw.ToolClickListener
import app.convert.ConvertType
import app.listener.DispatchListener
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.adapters.V4AIChatAdapter
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage
import com.bumptech.glide.Glide
import imagepicker.ImagePickCallback
import imagepicker.ImageViewHolder
import outline.OutlineEntry
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec

/**
 * One list adapter for four lists; kind picks the rows. 0: AI chat messages (V4AIMessage items,
 * drawn by the v4 chat rows). 1: conversion tasks, extra is the ItemActionListener. 2: outline
 * entries, extra is the panel's DispatchListener. 3: picked image paths, callback is the picker's
 * ImagePickCallback.
 */
class MultiTypeAdapter @JvmOverloads constructor(@JvmField val kind: Int = 0) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Assigning a new list does not notify; callers notify themselves. */
    @JvmField
    var items: List<Any> = ArrayList()

    @JvmField
    var extra: Any? = null

    @JvmField
    var callback: Any? = null

    private val chatRows = V4AIChatAdapter()

    constructor(tasks: List<ConvertSpec>, listener: ItemActionListener?) : this(1) {
        items = tasks
        extra = listener
    }

    constructor(listener: DispatchListener) : this(2) {
        extra = listener
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        if (kind != 0) {
            return kind
        }
        @Suppress("UNCHECKED_CAST")
        chatRows.data = items as List<V4AIMessage>
        return chatRows.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (kind) {
            0 -> chatRows.onCreateViewHolder(parent, viewType)
            1 -> ConvertItemViewHolder(inflater.inflate(R.layout.item_file_convert, parent, false))
            2 -> object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            else -> {
                val holder = ImageViewHolder(inflater.inflate(R.layout.item_selected_media, parent, false))
                holder.previewImage = holder.itemView.findViewById(R.id.iv_image)
                holder.unselectedIcon = holder.itemView.findViewById(R.id.iv_clear)
                holder
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                chatRows.data = items as List<V4AIMessage>
                chatRows.onBindViewHolder(holder, position)
            }
            1 -> bindTask(holder as ConvertItemViewHolder, items[position] as ConvertSpec)
            2 -> {
                val entry = items[position] as OutlineEntry
                val row = holder.itemView as TextView
                val padding = (12 * row.resources.displayMetrics.density).toInt()
                // Each level of depth indents the title by one more padding step.
                row.setPadding(padding * (entry.depth + 1), padding, padding, padding)
                row.text = entry.title
                row.setOnClickListener(ToolClickListener(this, entry, 3))
            }
            else -> {
                val imageHolder = holder as ImageViewHolder
                Glide.with(imageHolder.itemView).load(items[position] as String).into(imageHolder.previewImage)
                imageHolder.unselectedIcon.setOnClickListener {
                    // The strip mirrors the grid's selection order, so the row index is the
                    // index into selectedPositions; deselecting rebuilds this list.
                    val grid = (callback as ImagePickCallback).activity2.imageAdapter
                    val index = imageHolder.getBindingAdapterPosition()
                    if (index >= 0 && index < grid.selectedPositions.size) {
                        grid.setSelected(grid.selectedPositions[index] as Int, false)
                    }
                }
            }
        }
    }

    private fun bindTask(holder: ConvertItemViewHolder, task: ConvertSpec) {
        val (source, target) = when (task.convertType) {
            ConvertType.DOC_TO_PDF -> R.drawable.ic_docx to R.drawable.ic_pdf
            ConvertType.XLS_TO_PDF -> R.drawable.ic_excel to R.drawable.ic_pdf
            ConvertType.PPT_TO_PDF -> R.drawable.ic_ppt to R.drawable.ic_pdf
            ConvertType.HWP_TO_PDF -> R.drawable.ic_hwp to R.drawable.ic_pdf
            ConvertType.PDF_TO_DOC -> R.drawable.ic_pdf to R.drawable.ic_docx
            else -> R.drawable.ic_pdf to 0
        }
        holder.fileIcon.setImageResource(source)
        holder.secondaryIcon.visibility = if (target != 0) View.VISIBLE else View.GONE
        holder.arrowIcon?.visibility = holder.secondaryIcon.visibility
        if (target != 0) {
            holder.secondaryIcon.setImageResource(target)
        }
        val state = task.state
        val output = task.pathConverted
        holder.titleText.text =
            if (state == WorkInfo.State.SUCCEEDED && output != null) output.substringAfterLast("/") else task.fileNameInput
        holder.convertText.text = when (state) {
            WorkInfo.State.ENQUEUED -> "Queuing for processing"
            WorkInfo.State.RUNNING -> holder.itemView.context.getString(
                when (task.progress) {
                    0 -> R.string.init_file
                    20 -> R.string.process_file
                    40 -> R.string.upload_file
                    80 -> R.string.downloading_file
                    else -> R.string.converting_file
                }
            )
            WorkInfo.State.SUCCEEDED -> "File Converted!"
            WorkInfo.State.FAILED -> "File Convert Fail!"
            else -> "Cancelled!"
        }
        val active = state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING
        holder.progressBar.progress = if (state == WorkInfo.State.RUNNING) task.progress else 0
        holder.progressBar.visibility = if (active) View.VISIBLE else View.GONE
        holder.loadingBar.visibility = View.GONE
        holder.doneIcon.visibility = if (state == WorkInfo.State.SUCCEEDED) View.VISIBLE else View.GONE
        holder.cancelCard.visibility = if (state == WorkInfo.State.SUCCEEDED) View.GONE else View.VISIBLE
        holder.cancelCard.setOnClickListener(ItemActionClickListener(this, task, 0))
        holder.itemView.setOnClickListener(ItemActionClickListener(this, task, 1))
    }
}
