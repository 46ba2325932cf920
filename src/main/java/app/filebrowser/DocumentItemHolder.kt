/*
 * Holds one DocumentListAdapter row's views, a title text and a sort image, both looked up by id
 * once when the holder is built.
 */
package app.filebrowser

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class DocumentItemHolder(
    val owner: DocumentListAdapter,
    binding: View,
) : RecyclerView.ViewHolder(binding) {
    val titleView: TextView = binding.findViewById(com.briteto.pdfreader.pdfviewer.R.id.tvDocument)
    val sortView: ImageView = binding.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ivSort)
}
