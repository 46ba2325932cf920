package app.queue;

import app.tasks.QueuedTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs its tasks one at a time, in the order they came, on the executor it wraps. */
public final class SerialTaskQueue {
    public final ArrayDeque<QueuedTask> pending = new ArrayDeque<>();
    public final Executor executor;
    /** The task running now, or null when the queue is idle. */
    public volatile QueuedTask active;

    public SerialTaskQueue(Executor executor) {
        this.executor = executor;
    }

    /** Starts the next waiting task, if any; a finished task calls this to hand on. */
    public synchronized void scheduleNext() {
        active = pending.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
