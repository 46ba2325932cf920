/*
 * A WeakListener that also remembers the object it currently observes and the ObservableReference
 * that can unsubscribe from it. This lets detach drop the subscription without knowing the
 * target's type.
 */
package androidx.databinding;

import java.lang.ref.ReferenceQueue;

public final class TargetWeakListener extends WeakListener {
    public Object target;
    public final int localFieldId;
    public final ObservableReference observable;

    public TargetWeakListener(ViewDataBinding binding, int localFieldId, ObservableReference listener,
            ReferenceQueue referenceQueue) {
        super(binding, localFieldId, listener, referenceQueue);
        this.localFieldId = localFieldId;
        this.observable = listener;
    }

    /**
     * Returns true only when a target was set and its listener was removed; the target is cleared
     * in both cases.
     */
    public final boolean detach() {
        Object target = this.target;
        boolean removed;
        if (target != null) {
            this.observable.removeListener(target);
            removed = true;
        } else {
            removed = false;
        }
        this.target = null;
        return removed;
    }
}
