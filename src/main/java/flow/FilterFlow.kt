/*
 * A FlowCollector with two behaviours chosen by constructor and read back from the untyped fields
 * in emit. Mode 0 drops values while block returns true, then forwards the first value it rejects
 * and every later one. Mode 1 forwards each value inside withContext of the given context.
 */
package flow

import app.coroutine.SuspendStateMachine
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class FilterFlow : FlowCollector<Any?> {

    val mode: Int
    val source: Any?
    val target: Any?
    val block: Any?

    constructor(flag: Ref.BooleanRef, target: FlowCollector<Any?>, block: suspend (Any?) -> Boolean) {
        this.mode = 0
        this.source = flag
        this.target = target
        this.block = block
    }

    constructor(collector: FlowCollector<Any?>, context: CoroutineContext) {
        this.mode = 1
        this.source = context
        this.target = collector
        this.block = SuspendStateMachine(collector, null, 15)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (mode == 1) {
            // The value is emitted downstream in the given context.
            withContext(source as CoroutineContext) {
                (target as FlowCollector<Any?>).emit(value)
            }
        } else {
            val flag = source as Ref.BooleanRef
            // The flag lives outside this collector, and once it is set, block is never called
            // again. If block returns true for 1 and 2 but false for 3, then 3, 4 and 5 are
            // emitted.
            if (flag.element) {
                (target as FlowCollector<Any?>).emit(value)
            } else {
                val result = (block as suspend (Any?) -> Boolean).invoke(value)
                if (!result) {
                    flag.element = true
                    (target as FlowCollector<Any?>).emit(value)
                }
            }
        }
    }
}
