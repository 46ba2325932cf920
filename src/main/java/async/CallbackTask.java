package async;

import app.pdf.editor.CancelSignal;
import com.artifex.mupdf.fitz.Cookie;
import com.briteto.ebook.BackgroundTask;
import com.briteto.ebook.RenderJob;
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

    /** A page render job: BackgroundTask mode 0 renders it and hands unbind whether it finished. */
    public CallbackTask(RenderJob job) {
        this.worker = null;
        this.runner = new BackgroundTask(this, job, 0);
    }

    public final void start(Object... params) {
        refresh();
        runner.execute(params);
    }

    public final void cancel() {
        runner.cancel(true);
        if (worker == null) {
            Cookie cookie = ((RenderJob) runner.params).cookie;
            if (cookie != null) {
                cookie.abort();
            }
            return;
        }
        CancelSignal signal = (CancelSignal) worker.target;
        if (signal != null) {
            signal.cancel();
        }
    }

    public final void onCancel(Object result) {
        bind(result);
    }

    /** A render job's cancelled result is dropped: BackgroundTask mode 0 only frees its cookie. */
    public void bind(Object result) {
    }

    public abstract void unbind(Object result);

    public void refresh() {
    }
}
