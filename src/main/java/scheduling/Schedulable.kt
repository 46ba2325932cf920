package scheduling

/** A unit of work that a TaskScheduler orders; SortComparator's default kind sorts these. */
interface Schedulable
