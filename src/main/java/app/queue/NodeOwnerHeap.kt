package app.queue

/** The heap type that TaskHeap nodes are told they belong to. */
open class NodeOwnerHeap : TaskHeap()
