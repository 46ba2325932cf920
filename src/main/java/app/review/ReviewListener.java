package app.review;

/** Receives the outcome of a task run on a TaskExecutor: its result, or the error it threw. */
public interface ReviewListener {
    void onComplete(Object result, Throwable error);
}
