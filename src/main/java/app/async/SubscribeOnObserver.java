/*
 * Subscribes a SingleSource when run is invoked, so scheduling this Runnable moves the
 * subscription onto the scheduler's thread. Success and error signals pass straight to downstream.
 * Disposing releases both the upstream disposable and the disposable held in sequentialTask.
 */
package app.async;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObserver extends AtomicReference<Disposable> implements SingleObserver, Disposable, Runnable {
    private static final long serialVersionUID = 7000911171163930287L;

    public final SingleObserver downstream;

    public final SequentialDisposable sequentialTask;

    public final SingleSource task;

    public SubscribeOnObserver(SingleObserver downstream, SingleSource source) {
        this.downstream = downstream;
        this.task = source;
        this.sequentialTask = new SequentialDisposable();
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only the first upstream disposable is kept; later ones are handled by setOnce.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
        SequentialDisposable d = sequentialTask;
        // SequentialDisposable is itself an atomic reference to a Disposable, so the same helper
        // can dispose whatever it holds.
        DisposableHelper.dispose(d);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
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
