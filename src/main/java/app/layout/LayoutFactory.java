package app.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/**
 * Builds the plain rows of the top bars.
 */
public final class LayoutFactory {
    private LayoutFactory() {
    }

    /**
     * A LinearLayout with the given orientation (0 horizontal, 1 vertical) and gravity.
     */
    public static LinearLayout createLinearLayout(int orientation, Context context, int gravity) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setGravity(gravity);
        return layout;
    }

    /**
     * A GradientDrawable of the given shape (0 rectangle, 1 oval, 2 line, 3 ring).
     */
    public static GradientDrawable createShape(int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        return drawable;
    }

    /** The builder's text followed by first and second. */
    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** The builder's text followed by value and suffix. */
    /** The text between an opening mark and a closing character: "{" + "a" + '}' gives "{a}". */
    public static String buildDelimited(char close, String open, String text) {
        return open + text + close;
    }

    /** The prefix followed by one character: "Vec" and 'A' give "VecA". */
    public static String prefixed(String prefix, char c) {
        return prefix + c;
    }

    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Appends the flag, then the suffix, and answers the whole text. */
    public static String appendAndBuild(StringBuilder builder, String suffix, boolean value) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** center + size * fraction + offset: one edge of a glyph drawn around a center. */
    public static float scaledOffset(float size, float fraction, float center, float offset) {
        return center + size * fraction + offset;
    }

    /** The builder's text, then text from start to end, then the suffix that marks the cut. */
    public static String ellipsize(int start, int end, String text, String suffix, StringBuilder builder) {
        builder.append(text, start, end);
        builder.append(suffix);
        return builder.toString();
    }
}
