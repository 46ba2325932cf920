package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background executor that PdfTask hands its tasks to, one after another. */
public final class TaskExecutor {
    public final ExecutorService executor;

    public TaskExecutor() {
        this(Executors.newSingleThreadExecutor());
    }

    public TaskExecutor(ExecutorService executor) {
        this.executor = executor;
    }
}
