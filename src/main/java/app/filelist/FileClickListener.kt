package app.filelist

/**
 * Clicks on a plain file row of app.filebrowser.FileListAdapter: the row itself and its menu.
 */
interface FileClickListener {
    fun onItemClicked(pdf: PdfFileItem)

    fun onItemMenuOpened(pdf: PdfFileItem)
}
