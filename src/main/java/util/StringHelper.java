package util;

/** Starts a string builder with the given parts, for the caller to append the rest. */
public final class StringHelper {
    private StringHelper() {
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
