package app.async;

import app.resource.DisposableResource;
import app.resource.state.DisposableState;
import app.result.ResultObserver;
import app.scheduler.TaskScheduler;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stores the upstream result and delivers it to downstream from run, which executes on the
 * scheduler.
 */
public final class DelayedSingleObserver extends AtomicReference<DisposableResource> implements ResultObserver, DisposableResource, Runnable {
    private static final long serialVersionUID = 3528003840217436037L;

    public final ResultObserver downstream;
    public final TaskScheduler scheduler;
    public Object value;
    public Throwable error;


    public DelayedSingleObserver(ResultObserver downstream, TaskScheduler scheduler) {
        this.downstream = downstream;
        this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(DisposableResource d) {
        // Only the first upstream resource is accepted. Downstream gets this wrapper, so its
        // dispose also reaches any scheduled task.
        if (DisposableState.setOnce(this, d)) {
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void dispose() {
        DisposableState.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableState.isDisposed(get());
    }

    @Override
    public void onError(Throwable e) {
        // The field is written before scheduling so that run sees it.
        this.error = e;
        DisposableResource task = scheduler.schedule(this);
        // The scheduled task replaces the upstream resource, so dispose cancels a delivery that is
        // still pending.
        DisposableState.replace(this, task);
    }

    @Override
    public void onSuccess(Object t) {
        this.value = t;
        DisposableResource task = scheduler.schedule(this);
        DisposableState.replace(this, task);
    }

    @Override
    public void run() {
        Throwable ex = error;
        ResultObserver observer = downstream;
        // An error takes precedence; with no error, value is delivered even if it is null.
        if (ex != null) {
            observer.onError(ex);
        } else {
            observer.onSuccess(value);
        }
    }
}
