package app.crop;

import android.graphics.Point;
import android.graphics.RectF;

/**
 * A point of the scanner's crop quadrilateral that the user drags. corners are shared with the
 * view, so moving them moves the drawn quad; gesture is the point under the finger, kept inside
 * bounds (the image rectangle).
 */
public abstract class DragTarget
{
    public final Point[] corners;
    public final RectF bounds;
    public final Point gesture;
    /** Least distance, in pixels, kept between neighbouring corners. */
    public final Integer minDist;

    public DragTarget(Point[] corners, RectF bounds, Point gesture, Integer minDist)
    {
        this.corners = corners;
        this.bounds = bounds;
        this.gesture = gesture;
        this.minDist = minDist;
    }

    /** Moves the dragged point by the finger's movement since the last event. */
    public abstract void moveBy(int dx, int dy);

    public void dragBy(int dx, int dy)
    {
        moveBy(dx, dy);
    }

    public final int clampX(int x)
    {
        return Math.max((int) bounds.left, Math.min(x, (int) bounds.right));
    }

    public final int clampY(int y)
    {
        return Math.max((int) bounds.top, Math.min(y, (int) bounds.bottom));
    }
}
