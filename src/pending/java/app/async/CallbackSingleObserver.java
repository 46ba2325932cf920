package app.async;

import androidx.datastore.preferences.protobuf.w1;

import app.resource.DisposableResource;
import app.resource.state.DisposableState;
import app.result.ResultEmitter;
import app.result.ResultObserver;
import app.util3.ValueHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the upstream resource and swaps it for DISPOSED on the first terminal event or on dispose,
 * so downstream receives at most one result.
 */
public final class CallbackSingleObserver extends AtomicReference<DisposableResource> implements ResultEmitter, DisposableResource {
    private static final long serialVersionUID = -2467358622224974244L;

    public final ResultObserver downstream;

    public CallbackSingleObserver(ResultObserver downstream) {
        this.downstream = downstream;
    }

    public void onError(Throwable e) {
        DisposableResource current = get();
        DisposableState disposed = DisposableState.DISPOSED;
        // The plain read skips the write when already disposed. getAndSet then lets only one of
        // several racing callers through.
        if (current != disposed) {
            current = getAndSet(disposed);
            if (current != disposed) {
                try {
                    downstream.onError(e);
                } finally {
                    if (current != null) {
                        current.dispose();
                    }
                }
                return;
            }
        }
        // An error that arrives after termination or disposal is not delivered downstream; it is
        // passed to w1.o instead.
        w1.o(e);
    }

    /**
     * A success value that arrives after termination or disposal is dropped silently.
     */
    public void onSuccess2(Object t) {
        ResultObserver observer = downstream;
        DisposableResource current = get();
        DisposableState disposed = DisposableState.DISPOSED;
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
        DisposableState.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableState.isDisposed(get());
    }

    @Override
    public String toString() {
        return ValueHelper.concat4(CallbackSingleObserver.class.getSimpleName(), "{", super.toString(), "}");
    }
}
