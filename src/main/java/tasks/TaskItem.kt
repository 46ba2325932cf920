package tasks

/** A queued task; a lower priority runs first. */
open class TaskItem(val priority: Int)
