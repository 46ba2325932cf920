package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Static helpers shared by the viewer, the form sheets and the shape renderers.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The activity a context belongs to, unwrapping context wrappers; null when there is none. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int round(float value) {
        return Math.round(value);
    }

    /** A large price shown in whole units. */
    public static int roundPrice(float price) {
        return Math.round(price);
    }

    /**
     * Adds a poly-Bezier through x,y pairs: the first point starts the path, each following three
     * points are two control points and an end point, and points left over are joined by lines.
     */
    public static void addCurvePath(Path path, float[] coords) {
        int count = coords.length / 2;
        if (count == 0) {
            return;
        }
        path.moveTo(coords[0], coords[1]);
        int i = 1;
        while (i + 2 < count) {
            path.cubicTo(coords[2 * i], coords[2 * i + 1], coords[2 * i + 2], coords[2 * i + 3],
                    coords[2 * i + 4], coords[2 * i + 5]);
            i += 3;
        }
        while (i < count) {
            path.lineTo(coords[2 * i], coords[2 * i + 1]);
            i++;
        }
    }

    /** The largest square inside the bounds, on the same centre. */
    public static RectF toSquare(RectF bounds) {
        float half = Math.min(bounds.width(), bounds.height()) / 2f;
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        return new RectF(cx - half, cy - half, cx + half, cy + half);
    }
}
