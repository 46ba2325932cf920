package app.tasks2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred

/**
 * An update queued for a g0_2 store: [transform] maps the current value to the new one in
 * [callerContext]; [ack] answers the caller with the new value or the failure.
 */
class s0_2(
    @JvmField val transform: suspend (Any?) -> Any?,
    @JvmField val ack: CompletableDeferred<Any?>,
    @JvmField val callerContext: CoroutineContext
)
