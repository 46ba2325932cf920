package app.queue

import java.util.Arrays
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import t00.n0_2
import t00.o0_2

/**
 * Binary min-heap ordered by compareTo. Each node's b is kept equal to its array slot while the
 * node is in the heap and set to -1 once it is removed.
 */
open class TaskHeap {
    companion object {
        val sizeUpdater: AtomicIntegerFieldUpdater<TaskHeap> =
            AtomicIntegerFieldUpdater.newUpdater(TaskHeap::class.java, "_size\$volatile")
    }

    public var heap: Array<n0_2?>? = null

    // Read and written only through sizeUpdater, which finds the field by this name.
    @Volatile
    private var `_size$volatile`: Int = 0

    /**
     * The array starts with 4 slots and doubles whenever size reaches capacity (4, then 8, then
     * 16). The new node goes in the last slot and sifts up.
     */
    fun add(node: n0_2) {
        node.c(this as o0_2)
        var arr = heap
        if (arr == null) {
            arr = arrayOfNulls<n0_2>(4)
            heap = arr
        }
        else {
            if (sizeUpdater.get(this as TaskHeap) >= arr.size) {
                val copy: Array<n0_2?> = Arrays.copyOf(arr, sizeUpdater.get(this as TaskHeap) * 2)
                heap = copy
                arr = copy
            }
        }
        val index: Int = sizeUpdater.get(this as TaskHeap)
        sizeUpdater.set(this as TaskHeap, index + 1)
        arr[index] = node
        node.b = index
        this.siftUp(index)
    }

    /**
     * Moves the last node into slot i, then sifts it up or down, so removing any slot costs O(log
     * n). Calling this before any add throws at heap!!.
     */
    fun removeAt(i: Int): n0_2 {
        val arr = heap!!
        sizeUpdater.set(this as TaskHeap, sizeUpdater.get(this as TaskHeap) - 1)
        if (i < sizeUpdater.get(this as TaskHeap)) {
            this.swap(i, sizeUpdater.get(this as TaskHeap))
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
                    if (j >= sizeUpdater.get(this as TaskHeap)) {
                        break
                    }
                    // The smaller child is chosen so the parent stays no greater than both
                    // children.
                    if (j + 1 < sizeUpdater.get(this as TaskHeap) && arr[j + 1]!!.compareTo(arr[j]!!) < 0) {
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
        val value: n0_2 = arr[sizeUpdater.get(this as TaskHeap)]!!
        // The removed node is detached: c is called with null, matching c(this) in add.
        value.c(null)
        value.b = -1
        arr[sizeUpdater.get(this as TaskHeap)] = null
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
     * Both b fields are updated so index lookups stay valid after the swap.
     */
    fun swap(first: Int, second: Int) {
        val arr = heap!!
        val vSecond = arr[second]!!
        val vFirst = arr[first]!!
        arr[first] = vSecond
        arr[second] = vFirst
        vSecond.b = first
        vFirst.b = second
    }
}
