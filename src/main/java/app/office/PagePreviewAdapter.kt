/*
 * RecyclerView adapter for office page previews. It shows one item per page, as counted by
 * application.getPagesCount, and inflates each item from office_item_preview_page with its image
 * view kept on the holder.
 */
package app.office

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briteto.lib.officeviewer.OfficeViewerActivity
import com.briteto.pdfreader.pdfviewer.R
import com.evtavo.office.macro.Application

import java.io.File

import app.callback.ActionCallback

class PagePreviewAdapter(activity: OfficeViewerActivity?, val file: File?, val application: Application, callback: ActionCallback?) : RecyclerView.Adapter<ThumbnailViewHolder>() {
    @JvmField var selectedPage: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.office_item_preview_page, parent, false)
        val holder = ThumbnailViewHolder(v)
        // The holder keeps the img_page view, so binding can reach it without another lookup.
        holder.thumbnail = v.findViewById(R.id.img_page)
        val tvPageNumber: TextView? = v.findViewById(R.id.tv_page_number)
        return holder
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val absolutePath = file!!.absolutePath
        val imgView: ImageView? = holder.thumbnail
        File(absolutePath)
        // Binding always ends in a NullPointerException.
        throw NullPointerException()
    }

    override fun getItemCount(): Int {
        // RecyclerView asks for this each time it needs the count, so it follows the page count
        // application reports at that moment.
        return application.getPagesCount()
    }
}
