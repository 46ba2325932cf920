package listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briteto.pdfreader.pdfviewer.R
import java.io.File

/**
 * Shows a loaded list of files in [Views.listView], or [emptyMessage] in [Views.messageView] when
 * there is none (ActionConsumer kind 15).
 */
open class FileListPresenter(val binding: Views) {

    class Views(val listView: RecyclerView, val messageView: TextView)

    /** Shows [view] and hides the other of the two. */
    fun showOnly(view: View) {
        binding.listView.visibility = if (view === binding.listView) View.VISIBLE else View.GONE
        binding.messageView.visibility = if (view === binding.messageView) View.VISIBLE else View.GONE
    }

    /** Lists the items one a row, a file by its name. */
    fun bindItems(listView: RecyclerView, items: List<*>) {
        if (listView.layoutManager == null) listView.layoutManager = LinearLayoutManager(listView.context)
        listView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = items.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = items[position]
                (holder.itemView as TextView).text = if (item is File) item.name else item.toString()
            }
        }
    }

    fun emptyMessage(): String = binding.messageView.context.getString(R.string.tools_error_no_file)
}
