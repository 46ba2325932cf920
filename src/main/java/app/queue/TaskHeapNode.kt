package app.queue

/**
 * A node of a TaskHeap, ordered by compareTo: [index] is its slot while it is in the
 * heap (-1 once removed), and [setHeap] records the heap that holds it (null once removed).
 */
interface TaskHeapNode : Comparable<TaskHeapNode> {
    var index: Int

    fun setHeap(heap: NodeOwnerHeap?)
}
