/*
 * Shows a list of cloud files in a RecyclerView through BaseQuickAdapter. onCreateViewHolder
 * inflates the row binding and wraps it in a CloudHolder. onBindViewHolder casts the holder back,
 * then fills in the name, date, size, type icon and favorite star. Menu, star and row taps are all
 * sent to the listener with the bound item.
 */
package com.briteto.pdfreader.pdfviewer.cloud.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.interfaces.CloudFileClickListener
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import com.briteto.pdfreader.pdfviewer.databinding.ItemCloudDocumentBinding
import com.briteto.pdfreader.pdfviewer.v4.utils.readableByteCount
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class CloudFileAdapter(var listener: CloudFileClickListener) :
    BaseQuickAdapter<CloudFile, RecyclerView.ViewHolder>() {

    class CloudHolder(val binding: ItemCloudDocumentBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The icon is chosen from the text after the last dot of the name, and the match is
     * case-sensitive. So "Report.PDF", or a name with no extension at all, falls through to the
     * file_txt icon.
     */
    private fun getResourceByType(name: String): Int {
        val extension = File(name).extension
        return when (extension) {
            "doc", "docx" -> {
                R.drawable.ic_docxv2
            }
            "xls", "xlsx" -> {
                R.drawable.ic_xlxsv2
            }
            "ppt", "pptx" -> {
                R.drawable.ic_pptv2
            }
            "pdf" -> {
                R.drawable.v4_icon_pdf
            }
            else -> {
                R.drawable.file_txt
            }
        }
    }

    override fun onBindViewHolder(
        holderR: RecyclerView.ViewHolder,
        position: Int,
        item: CloudFile?
    ) {
        // The cast cannot fail as long as onCreateViewHolder returns only CloudHolder instances.
        val holder = holderR as CloudHolder
        // A null item returns before binding, so a recycled row keeps whatever it showed last.
        item ?: return
        holder.binding.commonFile.tvName.text = item.name
        // The server sends the date in seconds
        holder.binding.commonFile.tvDate.text =
            SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(item.date * 1000)
        // The multiplication by 1000 gives the epoch milliseconds that SimpleDateFormat.format
        // expects.
        holder.binding.commonFile.tvSize.text = item.size.readableByteCount()

        holder.binding.commonFile.ivFileType.setImageResource(
            getResourceByType(item.name!!)
        )
        holder.binding.btnFavorite.setImageResource(
            if (item.favorite == null || item.favorite != 0) {
                R.drawable.star_filled
            } else {
                R.drawable.star_empty
            }
        )
        // Listeners are set again on every bind, so each lambda captures the item now in this row
        // and not one from an earlier use of the recycled view.
        holder.binding.btnMenu.setOnClickListener {
            listener.onMenuClick(item)
        }
        holder.binding.btnFavorite.setOnClickListener {
            listener.onFavClick(item)
        }
        holder.binding.root.setOnClickListener {
            listener.onItemClick(item)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v = ItemCloudDocumentBinding.inflate(LayoutInflater.from(context), parent, false)
        return CloudHolder(v)
    }
}
