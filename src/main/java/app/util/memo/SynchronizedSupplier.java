/*
 * Memoizing supplier that uses the delegate field as its state. The first get runs the delegate
 * under a lock, stores the result, and replaces the delegate with UNINITIALIZED, so later calls
 * skip the lock. No constructor sets delegate, so it must be assigned before the first get.
 */
package app.util.memo;

import com.sysafen.ezteditor.feature.smartactions.AppCallbackHub;

public final class SynchronizedSupplier implements ValueSupplier {
    // Sentinel stored in delegate once the value has been cached.
    public static final AppCallbackHub UNINITIALIZED = new AppCallbackHub(17);
    public volatile ValueSupplier delegate;
    public Object value;

    @Override
    public final Object get() {
        ValueSupplier current = this.delegate;
        AppCallbackHub sentinel = UNINITIALIZED;
        if (current != sentinel) {
            synchronized (this) {
                if (this.delegate != sentinel) {
                    Object result = this.delegate.get();
                    this.value = result;
                    // The sentinel is written after value through the volatile field, so readers
                    // that find it without the lock also see the stored value.
                    this.delegate = sentinel;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object obj = this.delegate;
        if (obj == UNINITIALIZED) {
            obj = "<supplier that returned " + this.value + ">";
        }
        return "Suppliers.memoize(" + obj + ")";
    }
}
