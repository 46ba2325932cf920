package reactive;

import java.util.concurrent.TimeUnit;

import adjust.DispatchRunnable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Hands each event of the source on to observer downstream after delay (in unit) on worker. An
 * error is delayed too only when delayError is set; adjust.DispatchRunnable's default kind
 * delivers it and then disposes the worker.
 */
public final class DelayObserver<T> implements Observer<T>, Disposable {
    public final Observer<? super T> downstream;
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler.Worker worker;
    public final boolean delayError;
    public Disposable upstream;

    public DelayObserver(Observer<? super T> downstream, long delay, TimeUnit unit, Scheduler.Worker worker, boolean delayError) {
        this.downstream = downstream;
        this.delay = delay;
        this.unit = unit;
        this.worker = worker;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Disposable upstream) {
        if (this.upstream == null) {
            this.upstream = upstream;
            downstream.onSubscribe(this);
        } else {
            upstream.dispose();
        }
    }

    @Override
    public void onNext(T value) {
        worker.schedule(() -> downstream.onNext(value), delay, unit);
    }

    @Override
    public void onError(Throwable error) {
        worker.schedule(new DispatchRunnable(this, error, -1), delayError ? delay : 0L, unit);
    }

    @Override
    public void onComplete() {
        worker.schedule(() -> {
            try {
                downstream.onComplete();
            } finally {
                worker.dispose();
            }
        }, delay, unit);
    }

    @Override
    public void dispose() {
        upstream.dispose();
        worker.dispose();
    }

    @Override
    public boolean isDisposed() {
        return worker.isDisposed();
    }
}
