package androidx.databinding;

import java.lang.ref.ReferenceQueue;

/**
 * Creates the weak listener that ties a binding's local field to the object it observes.
 */
public interface WeakListenerFactory {
    TargetWeakListener create(ViewDataBinding binding, int localFieldId, ReferenceQueue referenceQueue);
}
