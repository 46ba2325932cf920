package app.internal

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs the submitted tasks one after another, in submission order, each on the executor it was
 * submitted with (SharedStatement's prepare, work and release steps). A task whose executor
 * refuses it is dropped and the queue goes on with the next.
 */
class TaskQueue {
    private val pending = ArrayDeque<Pair<Runnable, Executor>>()
    private var running = false

    fun submit(task: Runnable, executor: Executor) {
        synchronized(pending) {
            pending.addLast(Pair(task, executor))
            if (running) return
            running = true
        }
        runNext()
    }

    private fun runNext() {
        val next = synchronized(pending) {
            val head = pending.pollFirst()
            if (head == null) running = false
            head
        } ?: return
        try {
            next.second.execute {
                try {
                    next.first.run()
                } finally {
                    runNext()
                }
            }
        } catch (e: RuntimeException) {
            runNext()
        }
    }
}
