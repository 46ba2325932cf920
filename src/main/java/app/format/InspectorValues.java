package app.format;

import android.graphics.RectF;

import java.util.Locale;

/**
 * Values of the inspector rows. Sizes and positions are page points, rounded to whole points; a
 * missing rectangle gives null, which the rows show as "-".
 */
public final class InspectorValues {
    private InspectorValues() {
    }

    /** The page number as people count it, from the zero-based page index. */
    public static String pageText(int page) {
        return String.valueOf(page + 1);
    }

    /** Width by height, e.g. "120 x 48 pt". */
    public static String sizeText(RectF bounds) {
        if (bounds == null) {
            return null;
        }
        return String.format(Locale.US, "%.0f x %.0f pt", bounds.width(), bounds.height());
    }

    /** Left, top, right and bottom edges, e.g. "72, 90, 192, 138". */
    public static String boundsText(RectF bounds) {
        if (bounds == null) {
            return null;
        }
        return String.format(Locale.US, "%.0f, %.0f, %.0f, %.0f", bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
