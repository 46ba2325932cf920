package scheduling

/** A scheduled entry with its ordering key; SortComparator's default kind sorts by key, ascending. */
interface TaskScheduler {
    val key: Long
}
