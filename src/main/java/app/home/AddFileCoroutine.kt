/*
 * Refreshes the all-files screen after a file operation, with the branch chosen by mode. Mode 0
 * adds the file as a new FolderItem to the adapter's list, then refreshes the list, the empty view
 * and the activity. Any other mode dismisses the loading dialog and passes the file's path to the
 * fragment.
 */
package app.home

import app.privacy.ActivityUtils
import pdf.files.FolderItem
import java.io.File

class AddFileCoroutine(
    val fragment: AllFilesFragment,
    val file:File,
    val mode: Int
) {

    suspend fun run() {
        when (mode) {
            0 -> {
                val adapter = fragment.showPdfAdapter
                val newPath = file.absolutePath
                val items = adapter.items
                val firstFileIndex = items.indexOfFirst { it is FolderItem }
                // Insert before the first folder item, or at position 1 when there is none
                val insertIndex = if (firstFileIndex == -1) 1 else firstFileIndex
                items.add(insertIndex, FolderItem(path = newPath))
                // notifyDataSetChanged redraws every row, not only the inserted one. The empty
                // view is updated after it, so it sees the new count.
                adapter.notifyDataSetChanged()
                fragment.updateEmptyView()
                ActivityUtils.notifyFilesChanged(fragment.requireActivity())
            }
            else -> {
                android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
                fragment.replaceFolderPath(file.absolutePath, "")
            }
        }
    }
}
