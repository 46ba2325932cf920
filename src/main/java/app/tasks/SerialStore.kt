package app.tasks

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** A value store whose updates (StoreUpdate) run one at a time (SuspendStateMachine kind 3). */
class SerialStore(initial: Any?) {
    @JvmField
    var data = StoreData(initial)
    private val mutex = Mutex()

    private suspend fun handleUpdate(update: StoreUpdate) {
        try {
            val newValue = mutex.withLock {
                val value = withContext(update.callerContext) { update.transform(data.value) }
                data = StoreData(value)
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
        fun runUpdate(store: SerialStore, update: StoreUpdate, completion: Continuation<Any?>): Any? =
            (suspend { store.handleUpdate(update) }).startCoroutineUninterceptedOrReturn(completion)
    }
}
