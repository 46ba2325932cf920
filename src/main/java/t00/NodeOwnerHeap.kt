package t00

import app.queue.TaskHeap

/** The heap type that TaskHeap nodes are told they belong to. */
open class NodeOwnerHeap : TaskHeap()
