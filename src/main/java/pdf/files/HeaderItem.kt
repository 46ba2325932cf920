package pdf.files

/**
 * Equality compares both title and action.
 */
data class HeaderItem(
    val title: String,
    val action: HeaderAction,
) : ListItem()
