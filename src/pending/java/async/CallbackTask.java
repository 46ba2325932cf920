package async;

import app.pdf.editor.CancelSignal;
import com.briteto.ebook.BackgroundTask;
import task.AsyncTaskBase;

/**
 * Front half of a cancellable render task: runs its worker off the main thread and hands the
 * result to unbind, or to bind when the run was cancelled. refresh runs before the work starts.
 */
public abstract class CallbackTask {
    public final AsyncTaskBase worker;
    public final BackgroundTask runner;

    public CallbackTask(AsyncTaskBase worker) {
        this.worker = worker;
        this.runner = new BackgroundTask(this, worker, 1);
    }

    public final void start(Object... params) {
        refresh();
        runner.execute(params);
    }

    public final void cancel() {
        runner.cancel(true);
        CancelSignal signal = (CancelSignal) worker.target;
        if (signal != null) {
            signal.cancel();
        }
    }

    public final void onCancel(Object result) {
        bind(result);
    }

    public abstract void bind(Object result);

    public abstract void unbind(Object result);

    public void refresh() {
    }
}
