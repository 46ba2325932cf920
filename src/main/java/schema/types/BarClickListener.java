package schema.types;

/**
 * Argument checks for string values.
 */
public final class BarClickListener {
    private BarClickListener() {
    }

    /** Throws when the value is missing. */
    public static void validate(String value) {
        if (value == null) {
            throw new IllegalArgumentException("value is null");
        }
    }
}
