/*
 * Receives a task's outcome: either the failure's throwable or the result.
 */
package app.tasks4;

public interface TaskCallback {
    void onFailure(Throwable th);

    void onSuccess(Object obj);
}
