package tasks;

import android.util.Log;

/** Runs a task on an executor thread; a failure of the task is logged and does not end the thread. */
public final class SafeRunnable implements Runnable {
    public final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception e) {
            Log.e("SafeRunnable", "Task failed", e);
        }
    }
}
