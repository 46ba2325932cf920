package flow.emit

import java.util.concurrent.CancellationException

/**
 * Thrown by a collector to stop its flow after the value it wanted (flow.ThrowingCollector); the
 * catcher checks owner to tell its own abort from another collector's.
 */
class EmitAbort(val owner: Any) : CancellationException("Flow was aborted, no more elements needed")
