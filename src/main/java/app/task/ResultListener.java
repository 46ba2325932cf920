/*
 * Callback receiving a TaskResult; TaskRunner.submit takes one alongside each job.
 */
package app.task;

public interface ResultListener {
    void onResult(TaskResult result);
}
