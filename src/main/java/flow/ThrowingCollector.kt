/*
 * Stores each emitted value in holder and then throws EmitAbort carrying this collector, so every
 * emit ends in an exception. Code that catches EmitAbort reads the value from holder.
 */
package flow

import flow.emit.EmitAbort
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ThrowingCollector : FlowCollector<Any?> {

    val index: Int
    val holder: Ref.ObjectRef<Any?>

    constructor(holder: Ref.ObjectRef<Any?>, i: Int) {
        this.index = i
        this.holder = holder
    }

    override suspend fun emit(value: Any?) {
        holder.element = value
        val abort = EmitAbort(this)
        throw abort
    }
}
