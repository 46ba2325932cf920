/*
 * Holds a mutable short; toString prints the number only for variant 0, and any other variant
 * falls back to Object's default string.
 */
package app.util.bytes;

/**
 * Wraps a short value.
 */
public final class ShortWrapper {
    public short value;
    public final int variant;

    public ShortWrapper(final int variant) {
        this.variant = variant;
    }

    public String toString() {
        switch (this.variant) {
            case 0:
                return String.valueOf(this.value);
            default:
                return super.toString();
        }
    }
}
