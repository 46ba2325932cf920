package d2

import kotlin.coroutines.Continuation

/** A source that answers an f2.SourceRequest with [continuation]; answer returns the answer or COROUTINE_SUSPENDED. */
fun interface SuspendSource {
    fun answer(request: f2.SourceRequest, continuation: Continuation<Any?>): Any?
}
