package pdf.files

/**
 * Two folders with the same path string are equal.
 */
data class Folder(val path: String) : ListItem()
