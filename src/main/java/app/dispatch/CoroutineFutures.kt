package app.dispatch

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.cancellation.CancellationException

/** The coroutine body of a TaskDispatcher future: runs the block and completes the completer with its result. */
fun completeWith(block: suspend CoroutineScope.() -> Any?, completer: CallbackToFutureAdapter.Completer<Any?>): suspend CoroutineScope.() -> Unit = {
    try {
        completer.set(block())
    } catch (e: CancellationException) {
        completer.setCancelled()
    } catch (e: Throwable) {
        completer.setException(e)
    }
}
