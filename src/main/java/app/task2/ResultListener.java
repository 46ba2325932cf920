package app.task2;

/**
 * Passed with each job to TaskRunner.submit to receive its TaskResult.
 */
public interface ResultListener {
    void onResult(TaskResult result);
}
