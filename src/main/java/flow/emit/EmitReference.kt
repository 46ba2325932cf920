/*
 * Wraps FlowCollector.emit as a function reference, so non-suspending code can call it with a
 * collector, a value and a continuation. The companion holds one shared instance.
 */
package flow.emit

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.FlowCollector

class EmitReference : FunctionReferenceImpl(
    3, FlowCollector::class.java, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0
), Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val collector = p1 as FlowCollector<Any?>
        // Runs the suspending emit directly on the given continuation
        val emitValue: suspend () -> Unit = { collector.emit(p2) }
        // This returns COROUTINE_SUSPENDED if emit suspends, and otherwise emit's result; the
        // block starts on the calling thread without passing through a dispatcher.
        return emitValue.startCoroutineUninterceptedOrReturn(p3 as Continuation<Unit>)
    }

    companion object {
        val instance = EmitReference()
    }
}
