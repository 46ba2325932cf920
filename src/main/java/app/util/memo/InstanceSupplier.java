/*
 * Supplier that returns the object given at construction on every get. Equality and hashing are
 * based on that object, so wrappers of equal objects compare equal.
 */
package app.util.memo;

import app.privacy.ActivityUtils;

import java.io.Serializable;
import java.util.Arrays;

public final class InstanceSupplier implements ValueSupplier, Serializable {
    private static final long serialVersionUID = 0;

    public final Object instance;

    public InstanceSupplier(Object instance) {
        this.instance = instance;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof InstanceSupplier) {
            return ActivityUtils.equal(this.instance, ((InstanceSupplier) obj).instance);
        }
        return false;
    }

    @Override
    public final Object get() {
        return this.instance;
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array means a null instance hashes to 31 (31 * 1 + 0).
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override
    public final String toString() {
        return "Suppliers.ofInstance(" + this.instance + ")";
    }
}
