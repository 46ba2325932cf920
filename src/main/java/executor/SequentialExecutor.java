package executor;

import adjust.DispatchRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * The app's own sequential executor: tasks run one at a time, in the order given, on the delegate
 * executor. The worker is DispatchRunnable kind 26, which drains queue under
 * queue's lock; workerRunningState is the worker state and workerRunCount counts worker starts.
 */
public final class SequentialExecutor implements Executor {
    public static final Logger log = Logger.getLogger(SequentialExecutor.class.getName());

    public final Executor executor;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public WorkerRunningState workerRunningState = WorkerRunningState.IDLE;
    public long workerRunCount;
    private final DispatchRunnable worker = new DispatchRunnable(this);

    public SequentialExecutor(Executor delegate) {
        this.executor = delegate;
    }

    @Override
    public void execute(Runnable task) {
        if (task == null) throw new NullPointerException("task");
        synchronized (queue) {
            queue.add(task);
            // A worker that is queued or draining picks the task up.
            if (workerRunningState != WorkerRunningState.IDLE) return;
            workerRunningState = WorkerRunningState.QUEUING;
        }
        try {
            executor.execute(worker);
        } catch (RuntimeException | Error e) {
            synchronized (queue) {
                queue.remove(task);
                if (workerRunningState == WorkerRunningState.QUEUING) workerRunningState = WorkerRunningState.IDLE;
            }
            throw e;
        }
    }

    @Override
    public String toString() {
        return "SequentialExecutor@" + System.identityHashCode(this) + "{" + executor + "}";
    }
}
