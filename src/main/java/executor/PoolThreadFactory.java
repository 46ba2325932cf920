package executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of a background work pool: "WM.task-N" for the task executor's pool,
 * "androidx.work-N" for the work executor's, numbered from 1.
 */
public final class PoolThreadFactory implements ThreadFactory {
    private final boolean taskExecutor;
    private final AtomicInteger threadCount = new AtomicInteger(0);

    public PoolThreadFactory(boolean taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String prefix = taskExecutor ? "WM.task-" : "androidx.work-";
        return new Thread(runnable, prefix + threadCount.incrementAndGet());
    }
}
