package com.itextpdf.text.pdf;

/** The app's shared arithmetic and message helpers (not part of iText). */
public final class a_2 {

    private a_2() {
    }

    /** (value - origin) * scale + offset: maps a coordinate of one frame into another. */
    public static float mapCoordinate(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    /** A builder that starts with prefix, value and suffix. */
    public static StringBuilder builderOf(String prefix, Object value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }
}
