/*
 * Holds an upstream Disposable and delivers at most one terminal signal to a SingleObserver.
 * onError and onSuccess2 each atomically swap in DISPOSED, so only the first caller reaches
 * downstream. The previously held disposable is released afterwards, even if downstream throws.
 */
package app.async;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.core.SingleObserver;
import app.util.ValueHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackSingleObserver extends AtomicReference<Disposable> implements Disposable {
    private static final long serialVersionUID = -2467358622224974244L;

    public final SingleObserver downstream;

    public CallbackSingleObserver(SingleObserver downstream) {
        this.downstream = downstream;
    }

    public void onError(Throwable e) {
        Disposable current = get();
        DisposableHelper disposed = DisposableHelper.DISPOSED;
        // The plain read skips the write when already terminated; getAndSet then settles races, so
        // only one caller sees a value other than DISPOSED.
        if (current != disposed) {
            current = getAndSet(disposed);
            if (current != disposed) {
                try {
                    downstream.onError(e);
                } finally {
                    // The reference is null when nothing was ever stored, so there is nothing to
                    // release.
                    if (current != null) {
                        current.dispose();
                    }
                }
                return;
            }
        }
        // An error that arrives after termination or disposal is not delivered downstream; it is
        // passed to RxJavaPlugins.onError instead.
        RxJavaPlugins.onError(e);
    }

    /**
     * Unlike onError, a success that arrives after termination or disposal is dropped without any
     * report.
     */
    public void onSuccess2(Object t) {
        SingleObserver observer = downstream;
        Disposable current = get();
        DisposableHelper disposed = DisposableHelper.DISPOSED;
        if (current != disposed) {
            current = getAndSet(disposed);
            if (current != disposed) {
                try {
                    observer.onSuccess(t);
                } finally {
                    if (current != null) {
                        current.dispose();
                    }
                }
            }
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
    public String toString() {
        // AtomicReference.toString prints the held value, so the output shows the current
        // disposable or DISPOSED.
        return ValueHelper.concat4(CallbackSingleObserver.class.getSimpleName(), "{", super.toString(), "}");
    }
}
