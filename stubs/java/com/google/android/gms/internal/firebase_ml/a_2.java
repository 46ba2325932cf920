package com.google.android.gms.internal.firebase_ml;

/**
 * Stand-in for the ML Kit internal string helper that the app calls: ends a message that the
 * caller began in a StringBuilder.
 */
public final class a_2 {
    private a_2() {
    }

    /** Appends value - subtract, then suffix, and returns the whole message. */
    public static String p(String suffix, int value, int subtract, StringBuilder builder) {
        builder.append(value - subtract);
        builder.append(suffix);
        return builder.toString();
    }
}
