package database;

import java.util.concurrent.Executor;

/** A task waiting in a serial queue, with the executor it is to run on once its turn comes. */
public final class QueuedTask {
    public final Runnable runnable;
    public final Executor executor;

    public QueuedTask(Runnable runnable, Executor executor) {
        this.runnable = runnable;
        this.executor = executor;
    }
}
