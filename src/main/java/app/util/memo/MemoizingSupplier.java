/*
 * Memoizing supplier: the delegate runs on the first get only, and later calls return the stored
 * result. The volatile flag is read without a lock, then checked again inside it, so concurrent
 * first callers compute once. Both flag and value are transient, so a deserialized copy runs the
 * delegate again.
 */
package app.util.memo;

import java.io.Serializable;

public final class MemoizingSupplier implements ValueSupplier, Serializable {
    private static final long serialVersionUID = 0;
    public final ValueSupplier delegate;
    public transient volatile boolean initialized;
    public transient Object value;

    public MemoizingSupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Object result = this.delegate.get();
                    // value is written before the volatile flag, so any thread that sees true also
                    // sees the value.
                    this.value = result;
                    this.initialized = true;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        Object obj = this.initialized ? "<supplier that returned " + this.value + ">" : this.delegate;
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }
}
