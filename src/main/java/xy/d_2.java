package xy;

import java.util.concurrent.TimeUnit;

import adjust.DispatchRunnable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Hands each event of the source on to observer a after delay b (in unit c) on worker d. An error
 * is delayed too only when e is set; adjust.DispatchRunnable's default kind delivers it and then
 * disposes the worker.
 */
public final class d_2<T> implements Observer<T>, Disposable {
    public final Observer<? super T> a;
    public final long b;
    public final TimeUnit c;
    public final Scheduler.Worker d;
    public final boolean e;
    public Disposable f;

    public d_2(Observer<? super T> downstream, long delay, TimeUnit unit, Scheduler.Worker worker, boolean delayError) {
        this.a = downstream;
        this.b = delay;
        this.c = unit;
        this.d = worker;
        this.e = delayError;
    }

    @Override
    public void onSubscribe(Disposable upstream) {
        if (f == null) {
            f = upstream;
            a.onSubscribe(this);
        } else {
            upstream.dispose();
        }
    }

    @Override
    public void onNext(T value) {
        d.schedule(() -> a.onNext(value), b, c);
    }

    @Override
    public void onError(Throwable error) {
        d.schedule(new DispatchRunnable(this, error, -1), e ? b : 0L, c);
    }

    @Override
    public void onComplete() {
        d.schedule(() -> {
            try {
                a.onComplete();
            } finally {
                d.dispose();
            }
        }, b, c);
    }

    @Override
    public void dispose() {
        f.dispose();
        d.dispose();
    }

    @Override
    public boolean isDisposed() {
        return d.isDisposed();
    }
}
