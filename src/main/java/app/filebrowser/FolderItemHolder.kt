/*
 * Holds one folder row's views for DocumentListAdapter, found by id at construction: the name
 * text, a private folder icon, and iconView, which is bound to ivMoreOptions.
 */
package app.filebrowser

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briteto.pdfreader.pdfviewer.R

class FolderItemHolder(
    val owner: DocumentListAdapter,
    binding: View,
) : RecyclerView.ViewHolder(binding) {
    val nameView: TextView = binding.findViewById(R.id.tvFolderName)
    private val folderIcon: ImageView = binding.findViewById(R.id.ivFolderIcon)
    val iconView: ImageView = binding.findViewById(R.id.ivMoreOptions)
}
