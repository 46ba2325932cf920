package tasks

/** A task queued again after a failure; it keeps the priority it had. */
class RetryTask(priority: Int) : TaskItem(priority)
