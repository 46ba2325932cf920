package com.briteto.pdfreader.pdfviewer.Adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.briteto.pdfreader.pdfviewer.model.FilePDF

/**
 * Strip of page thumbnails of one PDF: item n shows page n of the file, the selected page is
 * framed, and a tap reports the page to [listener].
 */
class PreViewPageAdapter(
    private val pages: ArrayList<FilePDF>,
    private val context: Context,
    private val filePDF: FilePDF?,
    private val listener: IOnPagePreviewClick?,
) : RecyclerView.Adapter<PreViewPageAdapter.PageHolder>() {

    interface IOnPagePreviewClick {
        fun onPagePreviewClick(postion: Int)
    }

    var isV4 = false
    private var selectPosition = 0

    constructor(context: Context) : this(ArrayList(), context, null, context as? IOnPagePreviewClick)

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    fun setSelectPosition(position: Int) {
        val previous = selectPosition
        selectPosition = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val density = context.resources.displayMetrics.density
        val image = ImageView(context)
        image.layoutParams = ViewGroup.MarginLayoutParams((56 * density).toInt(), (80 * density).toInt())
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setPadding((3 * density).toInt(), (3 * density).toInt(), (3 * density).toInt(), (3 * density).toInt())
        return PageHolder(image)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.image.setImageBitmap(renderPage(pages[position].file ?: filePDF?.file, position))
        holder.image.setBackgroundColor(if (position == selectPosition) Color.parseColor("#E53935") else Color.LTGRAY)
        holder.image.setOnClickListener {
            val page = holder.bindingAdapterPosition
            if (page != RecyclerView.NO_POSITION) {
                setSelectPosition(page)
                listener?.onPagePreviewClick(page)
            }
        }
    }

    /** Renders one page on white at thumbnail size; null when the file can't be read. */
    private fun renderPage(file: java.io.File?, index: Int): Bitmap? {
        if (file == null || !file.exists()) return null
        return try {
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    if (index >= renderer.pageCount) return null
                    renderer.openPage(index).use { page ->
                        val width = 160
                        val height = width * page.height / maxOf(page.width, 1)
                        val bitmap = Bitmap.createBitmap(width, maxOf(height, 1), Bitmap.Config.ARGB_8888)
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        bitmap
                    }
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
