package app.tasks

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred

/**
 * An update queued for a SerialStore: [transform] maps the current value to the new one in
 * [callerContext]; [ack] answers the caller with the new value or the failure.
 */
class StoreUpdate(
    @JvmField val transform: suspend (Any?) -> Any?,
    @JvmField val ack: CompletableDeferred<Any?>,
    @JvmField val callerContext: CoroutineContext
)
