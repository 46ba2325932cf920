package t00

/**
 * A node of an app.queue.TaskHeap, ordered by compareTo: [b] is its slot while it is in the
 * heap (-1 once removed), and [c] records the heap that holds it (null once removed).
 */
interface n0_2 : Comparable<n0_2> {
    var b: Int

    fun c(heap: o0_2?)
}
