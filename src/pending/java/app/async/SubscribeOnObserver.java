package app.async;

import app.resource.DisposableResource;
import app.resource.state.DisposableState;
import app.resource.state.SequentialResource;
import app.result.ResultObserver;
import app.result.ResultSource;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the source when run. Results pass straight to downstream on whichever thread emits
 * them.
 */
public final class SubscribeOnObserver extends AtomicReference<DisposableResource> implements ResultObserver, DisposableResource, Runnable {
    private static final long serialVersionUID = 7000911171163930287L;

    public final ResultObserver downstream;

    public final SequentialResource sequentialTask;

    public final ResultSource task;

    public SubscribeOnObserver(ResultObserver downstream, ResultSource source) {
        this.downstream = downstream;
        this.task = source;
        this.sequentialTask = new SequentialResource();
    }

    @Override
    public void onSubscribe(DisposableResource d) {
        // Keeps only the first upstream resource; downstream.onSubscribe is not called from here.
        DisposableState.setOnce(this, d);
    }

    @Override
    public void dispose() {
        // Disposes both the upstream resource and sequentialTask.
        DisposableState.dispose(this);
        SequentialResource d = sequentialTask;
        DisposableState.dispose(d);
    }

    @Override
    public boolean isDisposed() {
        return DisposableState.isDisposed(get());
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onSuccess(Object t) {
        downstream.onSuccess(t);
    }

    @Override
    public void run() {
        task.subscribe(this);
    }
}
