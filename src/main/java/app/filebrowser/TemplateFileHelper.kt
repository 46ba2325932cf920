package app.filebrowser

import android.view.View
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec

/**
 * Clicks of a conversion row of [FileListAdapter], handed to its onConvertClick: the menu icon (0)
 * renames, the cancel card (1) cancels, the row itself (2) opens.
 */
class TemplateFileHelper(val adapter: FileListAdapter, val task: ConvertSpec, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> adapter.onConvertClick.onItemRename(task)
            1 -> adapter.onConvertClick.onItemCancel(task)
            else -> adapter.onConvertClick.onItemOpen(task)
        }
    }
}
