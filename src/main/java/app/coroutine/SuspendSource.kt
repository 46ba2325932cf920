package app.coroutine

import kotlin.coroutines.Continuation

/** A source that answers a SourceRequest with [continuation]; answer returns the answer or COROUTINE_SUSPENDED. */
fun interface SuspendSource {
    fun answer(request: SourceRequest, continuation: Continuation<Any?>): Any?
}
