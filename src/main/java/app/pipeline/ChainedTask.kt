/*
 * Base class whose four Any? slots follow one of two layouts, chosen by which constructor runs. In
 * the node layout, append and unlink keep a doubly linked child list in step with the parent's
 * head and tail. append first unlinks the child from wherever it was, so a node sits in at most
 * one list. In the value layout, setValue changes the value under the lock object. When the value
 * changes, it queues a TaskRunnable carrying the listeners on the owner's main-thread executor.
 */
package app.pipeline

import android.content.Context
import app.state.CollectionUtils
import app.dispatch.AppHelper
import app.tasks.TaskRunnable
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/**
 * Type 0 is a node with child and sibling links: head/tail hold the first and last child,
 * listeners and next hold the previous and next sibling.
 * Type 1 holds a value: head is the application context, tail the lock,
 * listeners the listener set and next the current value.
 */
abstract class ChainedTask {
    @JvmField val type: Int
    @JvmField var parent: Any?
    @JvmField var head: Any?
    @JvmField var tail: Any?
    @JvmField var listeners: Any?
    @JvmField var next: Any? = null

    constructor() {
        parent = null
        head = null
        tail = null
        listeners = null
        next = null
        type = 0
    }

    constructor(ctx: Context, owner: TaskExecutor) {
        type = 1
        parent = owner
        head = ctx.applicationContext
        // A fresh private object, used only as the lock in setValue.
        tail = Any()
        listeners = LinkedHashSet<ChainedTask>()
    }

    open fun append(child: ChainedTask) {
        child.unlink()
        child.setParent(this)

        // Example: appending C under a parent with children A and B sets B.next to C, C.listeners
        // to B and tail to C, while head stays A.
        val lastChild = tail as ChainedTask?
        if (lastChild != null) {
            lastChild.next = child
            child.listeners = lastChild
            tail = child
        } else {
            head = child
            tail = child
        }
    }

    open fun setParent(newParent: ChainedTask?) { parent = newParent }
    open fun getParent(): ChainedTask? = parent as ChainedTask?

    open fun setValue(value: Any?) {
        // tail holds the lock object only in the value layout built by the second constructor.
        val anchor = tail
        synchronized(anchor!!) {
            // A repeated equal value is ignored. A null current value always lets the update
            // through, even when the new value is also null.
            if (next == null || next != value) {
                next = value
                val set = listeners as LinkedHashSet<ChainedTask>
                val snapshot = CollectionUtils.toList(set)
                (parent as TaskExecutor).mainThreadExecutor.execute(TaskRunnable(snapshot, this, 20))
            }
        }
    }

    /**
     * Splices this node out. The previous sibling, or else the parent's head, takes the next
     * sibling, and the next sibling, or else the parent's tail, takes the previous one. On a node
     * with no links, only the clearing below has any effect.
     */
    open fun unlink() {
        val list = listeners as ChainedTask?
        if (list != null) {
            list.next = next as ChainedTask?
        } else {
            (parent as ChainedTask?)?.head = next as ChainedTask?
        }

        val node = next as ChainedTask?
        if (node != null) {
            node.listeners = list
        } else {
            (parent as ChainedTask?)?.tail = list
        }

        next = null
        parent = null
        listeners = null
    }

    abstract fun process(ctx: AppHelper)
    abstract fun start()
    abstract fun stop()
    abstract fun getResult(): Any?
    open fun describe(): String { return "" }

    override fun toString(): String {
        // Only node-layout objects print the class name with describe() in braces.
        return when (type) {
            0 -> javaClass.simpleName + "{" + describe() + "}"
            else -> super.toString()
        }
    }
}
