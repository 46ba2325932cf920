package app.tasks2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** A value store whose updates (s0_2) run one at a time (SuspendStateMachine kind 3). */
class g0_2(initial: Any?) {
    @JvmField
    var data = d_2(initial)
    private val mutex = Mutex()

    private suspend fun handleUpdate(update: s0_2) {
        try {
            val newValue = mutex.withLock {
                val value = withContext(update.callerContext) { update.transform(data.b) }
                data = d_2(value)
                value
            }
            update.ack.complete(newValue)
        } catch (e: Throwable) {
            update.ack.completeExceptionally(e)
        }
    }

    companion object {
        /** Runs [update] on [store] with [completion] as continuation; the result or COROUTINE_SUSPENDED. */
        @JvmStatic
        fun c(store: g0_2, update: s0_2, completion: Continuation<Any?>): Any? =
            (suspend { store.handleUpdate(update) }).startCoroutineUninterceptedOrReturn(completion)
    }
}
