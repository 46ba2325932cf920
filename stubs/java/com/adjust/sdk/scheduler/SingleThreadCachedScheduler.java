// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android): its scheduler runs submitted
// work one task at a time on a background thread, in submission order.

package com.adjust.sdk.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleThreadCachedScheduler {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Tasks waiting while one runs; the lock of the draining worker. */
    public final List<Runnable> queue = new ArrayList<>();
    public volatile boolean isTeardown;
    public boolean isThreadProcessing;

    public void submit(Runnable task) {
        executor.execute(task);
    }

    /** Runs one task; a failure is logged and does not stop the worker. */
    public void tryExecuteRunnable(Runnable task) {
        try {
            if (!isTeardown) {
                task.run();
            }
        } catch (Throwable t) {
            android.util.Log.w("Adjust", "Execution failed", t);
        }
    }
}
