package util;

/** Starts a string builder with the given parts, for the caller to append the rest. */
public final class StringHelper {
    private StringHelper() {
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** prefix, the number and suffix, for the caller to append the rest. */
    public static StringBuilder startWith(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
