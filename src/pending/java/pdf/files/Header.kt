package pdf.files

/**
 * Equality compares both title and action.
 */
data class Header(
    val title: String,
    val action: HeaderAction,
) : ListItem()
