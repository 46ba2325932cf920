package app.tasks

import kotlinx.coroutines.CompletableDeferred

/**
 * An update queued for a DataStore scope; [completion] answers the caller of updateData, and fails
 * when the scope ends before the update ran (ResultCallback mode 2).
 */
class DataStoreScope(@JvmField val completion: CompletableDeferred<Any?>)
