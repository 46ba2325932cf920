/*
 * Receives a Single's result and re-delivers it to downstream from a task run on the given
 * scheduler. The result is stored in a field first, then this object is scheduled as the Runnable.
 * The scheduled task replaces the upstream disposable, so dispose cancels a delivery that is still
 * pending.
 */
package app.async;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.Scheduler;

import java.util.concurrent.atomic.AtomicReference;

public final class DelayedSingleObserver extends AtomicReference<Disposable> implements SingleObserver, Disposable, Runnable {
    private static final long serialVersionUID = 3528003840217436037L;

    public final SingleObserver downstream;
    public final Scheduler scheduler;
    public Object value;
    public Throwable error;


    public DelayedSingleObserver(SingleObserver downstream, Scheduler scheduler) {
        this.downstream = downstream;
        this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce accepts only the first upstream disposable; downstream is handed this wrapper
        // rather than the upstream one.
        if (DisposableHelper.setOnce(this, d)) {
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void onError(Throwable e) {
        // The field is set before scheduling because the task may run at once on another thread.
        this.error = e;
        Disposable task = scheduler.scheduleDirect(this);
        // replace swaps in the task without disposing the finished upstream.
        DisposableHelper.replace(this, task);
    }

    @Override
    public void onSuccess(Object t) {
        this.value = t;
        Disposable task = scheduler.scheduleDirect(this);
        DisposableHelper.replace(this, task);
    }

    @Override
    public void run() {
        Throwable ex = error;
        SingleObserver observer = downstream;
        // A non-null error wins; otherwise the value is delivered, even if it is null.
        if (ex != null) {
            observer.onError(ex);
        } else {
            observer.onSuccess(value);
        }
    }
}
