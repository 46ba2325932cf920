/*
 * Immutable wrapper whose equality and hash derive from its single Float, which may be null,
 * compared through Objects.equal and hashed with Objects.hashCode.
 */
package ui.common;

import com.google.android.gms.common.internal.Objects;

public final class FloatValue {

    public final Float value;

    public FloatValue(Float value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        return this == o || (o instanceof FloatValue && Objects.equal(((FloatValue) o).value, this.value) && Objects.equal(null, null));
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.value, null);
    }
}
