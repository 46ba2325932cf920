// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android): its scheduler runs submitted
// work one task at a time on a background thread, in submission order.

package com.adjust.sdk.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleThreadCachedScheduler {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void submit(Runnable task) {
        executor.execute(task);
    }
}
