package geometry;

/**
 * Plane geometry for hit tests on page annotations. A quad is four x,y corners stored from an
 * offset, in the order 0, 1, 3, 2 around its outline.
 */
public final class DocumentUtils {

    private DocumentUtils() {
    }

    /** True when (x, y) lies inside the quad that starts at points[offset] (even-odd rule). */
    public static boolean quadContains(float x, float y, float[] points, int offset) {
        int[] order = {0, 1, 3, 2};
        boolean inside = false;
        for (int i = 0, j = 3; i < 4; j = i++) {
            float xi = points[offset + order[i] * 2];
            float yi = points[offset + order[i] * 2 + 1];
            float xj = points[offset + order[j] * 2];
            float yj = points[offset + order[j] * 2 + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Distance from (px, py) to the segment a-b. */
    public static float pointSegmentDistance(float px, float py, float ax, float ay, float bx, float by) {
        return (float) Math.sqrt(pointSegmentDistanceSquared(px, py, ax, ay, bx, by));
    }

    /** Squared distance between the segments a-b and c-d; 0 when they cross. */
    public static float segmentsDistanceSquared(float ax, float ay, float bx, float by,
                                                float cx, float cy, float dx, float dy) {
        if (side(ax, ay, bx, by, cx, cy) * side(ax, ay, bx, by, dx, dy) <= 0
                && side(cx, cy, dx, dy, ax, ay) * side(cx, cy, dx, dy, bx, by) <= 0
                && Math.max(ax, bx) >= Math.min(cx, dx) && Math.max(cx, dx) >= Math.min(ax, bx)
                && Math.max(ay, by) >= Math.min(cy, dy) && Math.max(cy, dy) >= Math.min(ay, by)) {
            return 0.0f;
        }
        return Math.min(
                Math.min(pointSegmentDistanceSquared(ax, ay, cx, cy, dx, dy), pointSegmentDistanceSquared(bx, by, cx, cy, dx, dy)),
                Math.min(pointSegmentDistanceSquared(cx, cy, ax, ay, bx, by), pointSegmentDistanceSquared(dx, dy, ax, ay, bx, by)));
    }

    /**
     * Squared distance from the segment (x1, y1)-(x2, y2) to the polyline through the x,y points
     * with indices start to end - 1; a single point is taken as it is.
     */
    public static float polylineDistanceSquared(float[] points, int start, int end,
                                                float x1, float y1, float x2, float y2) {
        float min = Float.POSITIVE_INFINITY;
        if (end - start == 1) {
            return pointSegmentDistanceSquared(points[start * 2], points[start * 2 + 1], x1, y1, x2, y2);
        }
        for (int i = start; i + 1 < end; i++) {
            min = Math.min(min, segmentsDistanceSquared(points[i * 2], points[i * 2 + 1],
                    points[i * 2 + 2], points[i * 2 + 3], x1, y1, x2, y2));
        }
        return min;
    }

    private static float pointSegmentDistanceSquared(float px, float py, float ax, float ay, float bx, float by) {
        float vx = bx - ax;
        float vy = by - ay;
        float lengthSquared = vx * vx + vy * vy;
        float t = lengthSquared == 0.0f ? 0.0f : ((px - ax) * vx + (py - ay) * vy) / lengthSquared;
        t = Math.max(0.0f, Math.min(1.0f, t));
        float dx = px - (ax + t * vx);
        float dy = py - (ay + t * vy);
        return dx * dx + dy * dy;
    }

    /** Sign of the turn from a-b to a-p: 1 left, -1 right, 0 in line. */
    private static int side(float ax, float ay, float bx, float by, float px, float py) {
        return (int) Math.signum((bx - ax) * (py - ay) - (by - ay) * (px - ax));
    }
}
