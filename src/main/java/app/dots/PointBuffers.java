package app.dots;

import android.graphics.PointF;

import java.util.List;

/** Collects the touch points of a stroke or markup gesture. */
public final class PointBuffers {
    private PointBuffers() {
    }

    /**
     * Appends a copy of point unless it lies closer than minDistance (page units) to the last point
     * kept, so that a finger resting on the page adds no run of near-identical points. The first
     * point is always kept.
     */
    @SuppressWarnings("unchecked")
    public static void append(List buffer, PointF point, float minDistance) {
        if (point == null) return;
        if (!buffer.isEmpty()) {
            PointF last = (PointF) buffer.get(buffer.size() - 1);
            if (Math.hypot(point.x - last.x, point.y - last.y) < minDistance) return;
        }
        buffer.add(new PointF(point.x, point.y));
    }
}
