package pdf.files

/**
 * A row of the file list (DocumentListAdapter): a section header, a folder, a document or an ad slot.
 */
sealed class ListItem

/** The button a section header shows. */
enum class HeaderAction {
    CREATE,
    SORT,
}

/** The ad row placed between documents. */
object AdPlaceholderItem : ListItem()
