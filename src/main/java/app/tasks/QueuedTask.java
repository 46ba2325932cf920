package app.tasks;

import app.queue.SerialTaskQueue;

/** One task of a {@link SerialTaskQueue}: runs its work, then lets the queue start the next one. */
public class QueuedTask implements Runnable {
    public final Runnable work;
    public SerialTaskQueue queue;

    public QueuedTask(Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        try {
            work.run();
        } finally {
            queue.scheduleNext();
        }
    }
}
