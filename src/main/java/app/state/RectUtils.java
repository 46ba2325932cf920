package app.state;

import android.graphics.RectF;

public final class RectUtils {
    private RectUtils() {
    }

    /** Grows dst to cover src; a null dst (nothing to grow) is left as it is. */
    public static void unionInto(RectF dst, RectF src) {
        if (dst != null && src != null) {
            dst.union(src);
        }
    }
}
