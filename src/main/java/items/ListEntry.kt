package items

/**
 * A list item with the value SortComparator kinds 9 to 12 and 20 order by, larger first (for the
 * search tabs' files, their last-modified time).
 */
interface ListEntry {
    val sortValue: Long
}
