package database;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared worker pool that DatabaseClient hands work to when the caller names no executor. */
public final class DatabaseDriver {
    public final ExecutorService executor = Executors.newCachedThreadPool();
}
