package androidx.databinding;

import java.lang.ref.ReferenceQueue;

/**
 * Creates the weak listener that ties a binding's local field to the object it observes.
 */
public interface d_2 {
    y_2 f(ViewDataBinding binding, int localFieldId, ReferenceQueue referenceQueue);
}
