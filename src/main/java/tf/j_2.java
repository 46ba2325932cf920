package tf;

import adjust.DispatchRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * The app's own sequential executor: tasks run one at a time, in the order given, on the delegate
 * executor. The worker is DispatchRunnable kind 26, which drains b under b's lock; c is the worker
 * state and d counts worker starts.
 */
public final class j_2 implements Executor {
    public static final Logger f = Logger.getLogger(j_2.class.getName());

    public final Executor a;
    public final ArrayDeque<Runnable> b = new ArrayDeque<>();
    public i_2 c = i_2.IDLE;
    public long d;
    private final DispatchRunnable worker = new DispatchRunnable(this);

    public j_2(Executor delegate) {
        this.a = delegate;
    }

    @Override
    public void execute(Runnable task) {
        if (task == null) throw new NullPointerException("task");
        synchronized (b) {
            b.add(task);
            // A worker that is queued or draining picks the task up.
            if (c != i_2.IDLE) return;
            c = i_2.QUEUING;
        }
        try {
            a.execute(worker);
        } catch (RuntimeException | Error e) {
            synchronized (b) {
                b.remove(task);
                if (c == i_2.QUEUING) c = i_2.IDLE;
            }
            throw e;
        }
    }

    @Override
    public String toString() {
        return "SequentialExecutor@" + System.identityHashCode(this) + "{" + a + "}";
    }
}
