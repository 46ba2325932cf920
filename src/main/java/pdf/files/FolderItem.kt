package pdf.files

/**
 * Two folders with the same path string are equal.
 */
data class FolderItem(val path: String) : ListItem()
