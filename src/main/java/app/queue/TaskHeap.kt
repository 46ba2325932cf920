package app.queue

import java.util.Arrays
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Binary min-heap ordered by compareTo. Each node's index is kept equal to its array slot while
 * the node is in the heap and set to -1 once it is removed.
 */
open class TaskHeap {
    companion object {
        val sizeUpdater: AtomicIntegerFieldUpdater<TaskHeap> =
            AtomicIntegerFieldUpdater.newUpdater(TaskHeap::class.java, "_size\$volatile")
    }

    public var heap: Array<TaskHeapNode?>? = null

    // Read and written only through sizeUpdater, which finds the field by this name.
    @Volatile
    private var `_size$volatile`: Int = 0

    /**
     * The array starts with 4 slots and doubles whenever size reaches capacity (4, then 8, then
     * 16). The new node goes in the last slot and sifts up.
     */
    fun add(node: TaskHeapNode) {
        node.setHeap(this as NodeOwnerHeap)
        var arr = heap
        if (arr == null) {
            arr = arrayOfNulls<TaskHeapNode>(4)
            heap = arr
        }
        else {
            if (sizeUpdater.get(this) >= arr.size) {
                val copy: Array<TaskHeapNode?> = Arrays.copyOf(arr, sizeUpdater.get(this) * 2)
                heap = copy
                arr = copy
            }
        }
        val index: Int = sizeUpdater.get(this)
        sizeUpdater.set(this, index + 1)
        arr[index] = node
        node.index = index
        this.siftUp(index)
    }

    /**
     * Moves the last node into slot i, then sifts it up or down, so removing any slot costs O(log
     * n). Calling this before any add throws at heap!!.
     */
    fun removeAt(i: Int): TaskHeapNode {
        val arr = heap!!
        sizeUpdater.set(this, sizeUpdater.get(this) - 1)
        if (i < sizeUpdater.get(this)) {
            this.swap(i, sizeUpdater.get(this))
            // For i > 0 this is the parent; for example, i = 5 gives 2.
            val parentOrSelf = (i - 1) / 2
            if (i > 0 && arr[i]!!.compareTo(arr[parentOrSelf]!!) < 0) {
                this.swap(i, parentOrSelf)
                this.siftUp(parentOrSelf)
            }
            else {
                var k = i
                while (true) {
                    var j = 2 * k + 1
                    if (j >= sizeUpdater.get(this)) {
                        break
                    }
                    // The smaller child is chosen so the parent stays no greater than both
                    // children.
                    if (j + 1 < sizeUpdater.get(this) && arr[j + 1]!!.compareTo(arr[j]!!) < 0) {
                        j++
                    }
                    if (arr[k]!!.compareTo(arr[j]!!) <= 0) {
                        break
                    }
                    this.swap(k, j)
                    k = j
                }
            }
        }
        val value: TaskHeapNode = arr[sizeUpdater.get(this)]!!
        // The removed node is detached: setHeap is called with null, matching setHeap(this) in add.
        value.setHeap(null)
        value.index = -1
        arr[sizeUpdater.get(this)] = null
        return value
    }

    fun siftUp(i: Int) {
        var k = i
        while (k > 0) {
            val arr = heap!!
            val parent = (k - 1) / 2
            if (arr[parent]!!.compareTo(arr[k]!!) <= 0) {
                break
            }
            this.swap(k, parent)
            k = parent
        }
    }

    /**
     * Both index fields are updated so index lookups stay valid after the swap.
     */
    fun swap(first: Int, second: Int) {
        val arr = heap!!
        val vSecond = arr[second]!!
        val vFirst = arr[first]!!
        arr[first] = vSecond
        arr[second] = vFirst
        vSecond.index = first
        vFirst.index = second
    }
}
