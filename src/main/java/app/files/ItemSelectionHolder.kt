package app.files

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briteto.pdfreader.pdfviewer.R
import com.evtavo.office.macro.Application
import com.sysafen.ezteditor.feature.sheets.SheetsClickListener

import app.office.ThumbnailViewHolder

import java.io.File

/**
 * The page strip of the office viewer: one numbered row per page of [application]'s document,
 * the current page highlighted. A tap selects that page and hands it to [onPageSelected].
 */
class ItemSelectionHolder(
    val context: Context,
    val file: File,
    val application: Application?,
    val onPageSelected: ((Int) -> Unit)?
) : RecyclerView.Adapter<ThumbnailViewHolder>() {

    /** The highlighted row, 0-based. */
    var currentPage: Int = 0
        private set

    /** Moves the highlight to [page], redrawing the old and the new rows. */
    fun setCurrentPage(page: Int) {
        val old = currentPage
        currentPage = page
        notifyItemChanged(old)
        notifyItemChanged(page)
    }

    fun updatePage(page: Int) = setCurrentPage(page)

    /** A tapped row: it becomes current and the document goes there. */
    fun onItemSelected(index: Int) {
        setCurrentPage(index)
        onPageSelected?.invoke(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.office_item_preview_page, parent, false)
        val holder = ThumbnailViewHolder(view)
        holder.thumbnail = view.findViewById(R.id.img_page)
        return holder
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_page_number)?.text = (position + 1).toString()
        holder.itemView.isSelected = position == currentPage
        holder.itemView.alpha = if (position == currentPage) 1.0f else 0.6f
        holder.itemView.setOnClickListener(SheetsClickListener(this, position, 4))
    }

    override fun getItemCount(): Int = application?.getPagesCount() ?: 0
}
