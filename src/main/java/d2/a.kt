package d2

import kotlin.coroutines.Continuation

/** A source that answers an f2.b request with [continuation]; y returns the answer or COROUTINE_SUSPENDED. */
fun interface a {
    fun y(request: f2.b, continuation: Continuation<Any?>): Any?
}
