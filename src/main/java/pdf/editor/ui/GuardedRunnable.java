package pdf.editor.ui;

/**
 * Runs the task only while the controller is open; mode 0 also requires no pending
 * work and the task to be the controller's pending callback.
 */
public final class GuardedRunnable implements Runnable {
    public final int mode;
    public final TextEditController queue;
    public final Runnable task;

    public GuardedRunnable(TextEditController queue, Runnable task, int mode) {
        this.mode = mode;
        this.queue = queue;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TextEditController controller = queue;
                // Mode 0 checks closed and pending without taking the lock.
                if (controller.closed || controller.pending.get() != 0) return;
                // Identity check: once a newer callback replaces completionCallback, this older one
                // does nothing.
                if (controller.completionCallback != task) return;
                task.run();
                return;
            }
            default: {
                synchronized (queue.lock) {
                    if (queue.closed) return;
                }
                // Runs after releasing the lock, so the task may take it itself.
                task.run();
                return;
            }
        }
    }
}
