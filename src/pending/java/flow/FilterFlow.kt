package flow

import app.coroutine.SuspendStateMachine
import app.queue.QueueHelper
import com.briteto.ebook.PdfCoroutine
import flow.emit.EmitHelper
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Mode 0 forwards values once a predicate has first returned false, and mode 1 emits through the
 * given context. The meaning of source, target and block depends on the mode.
 */
class FilterFlow : FlowCollector<Any?> {

    val mode: Int
    val source: Any?
    val target: Any?
    val block: Any?

    constructor(flag: Ref.BooleanRef, target: FlowCollector<Any?>, block: PdfCoroutine) {
        this.mode = 0
        this.source = flag
        this.target = target
        this.block = block
    }

    constructor(collector: FlowCollector<Any?>, context: CoroutineContext) {
        this.mode = 1
        this.source = context
        this.target = QueueHelper.threadContextElements(context)
        this.block = SuspendStateMachine(collector, null, 15)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (mode == 1) {
            EmitHelper.emitInContext(
                source as CoroutineContext,
                value,
                target,
                block as SuspendStateMachine
            )
        } else {
            val flag = source as Ref.BooleanRef
            // Once the flag is set, later values skip the predicate and are always forwarded.
            if (flag.element) {
                (target as FlowCollector<Any?>).emit(value)
            } else {
                val result = (block as PdfCoroutine).invoke(value) as Boolean
                // The first value that fails the predicate sets the shared flag and is itself
                // emitted.
                if (!result) {
                    flag.element = true
                    (target as FlowCollector<Any?>).emit(value)
                }
            }
        }
    }
}
