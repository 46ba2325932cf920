package permission;

import java.util.concurrent.atomic.AtomicReference;

public final class RequestToken {
    public final int requestCode;
    public final AtomicReference listenerRef;

    /**
     * Note the argument order: the listener holder comes first and the request code second, the
     * reverse of the field order.
     */
    public RequestToken(AtomicReference atomicReference, int i) {
        this.requestCode = i;
        this.listenerRef = atomicReference;
    }
}
