package task;

import app.pdf.editor.CancelSignal;

/**
 * Background half of a cancellable render task: the work, which gets the run's cancel signal.
 * target holds that signal until the run ends; async.CallbackTask runs the work and takes the result.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> {
    public final Object engine;
    public Object target;

    public AsyncTaskBase(Object engine) {
        this.engine = engine;
        this.target = new CancelSignal();
    }

    public abstract Result doInBackground(CancelSignal signal, Params... params);

    @SuppressWarnings("unchecked")
    public final Object runTask(CancelSignal signal, Object[] params) {
        return doInBackground(signal, (Params[]) params);
    }
}
