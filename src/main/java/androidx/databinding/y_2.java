package androidx.databinding;

import java.lang.ref.ReferenceQueue;

/**
 * Weak reference to the binding that is enqueued on the given queue once collected. It also holds
 * the local field id and the current target.
 */
public final class y_2 extends WeakListener {
    public Object c;
    public final int b;
    public final ObservableReference a;

    public y_2(ViewDataBinding binding, int localFieldId, ObservableReference listener,
            ReferenceQueue referenceQueue) {
        super(binding, localFieldId, listener, referenceQueue);
        this.b = localFieldId;
        this.a = listener;
    }

    /**
     * Detaches the listener from the current target and clears the target. Returns false when no
     * target was set.
     */
    public final boolean a() {
        Object target = this.c;
        boolean removed;
        if (target != null) {
            this.a.removeListener(target);
            removed = true;
        } else {
            removed = false;
        }
        this.c = null;
        return removed;
    }
}
