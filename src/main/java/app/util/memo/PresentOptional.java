/*
 * Present case of OptionalValue: isPresent is always true and get returns the held reference.
 * equals and hashCode call the reference directly, so it must be non-null. Two instances are equal
 * when their references are equal.
 */
package app.util.memo;

public final class PresentOptional extends OptionalValue {
    private static final long serialVersionUID = 0;
    public final Object reference;

    public PresentOptional(Object reference) {
        this.reference = reference;
    }

    @Override
    public final Object get() {
        return reference;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PresentOptional) {
            return reference.equals(((PresentOptional) obj).reference);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Adds a fixed offset, so the wrapper's hash differs from the bare reference's hash.
        return reference.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        return "Optional.of(" + reference + ")";
    }
}
