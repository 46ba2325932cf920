/*
 * Exposes FlowCollector.emit as one shared plain three-argument function value.
 */
package flow.emit

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

object EmitFunctions {
    @JvmField
    val emitFunction: (FlowCollector<Any?>, Any?, Continuation<Unit>) -> Any? = EmitReference.instance
}
