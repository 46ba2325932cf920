package app.valvono.view;

import android.graphics.Point;
import android.graphics.RectF;

import app.crop.DragTarget;

/**
 * Drag handle that moves the whole quadrilateral as a rigid body,
 * clamped so that it stays within the image bounds.
 */
public final class EdgeDragPoint extends DragTarget
{
    public EdgeDragPoint(Point[] corners, RectF imgBounds,
                         Point gesturePos, Integer minDist)
    {
        super(corners, imgBounds, gesturePos, minDist);
    }

    @Override
    public void dragBy(int dx, int dy)
    {
        // A drag is handled exactly like a move.
        moveBy(dx, dy);
    }

    @Override
    public void moveBy(int dx, int dy)
    {
        Point gesture = this.gesture;
        Point[] corners = this.corners;
        RectF bounds = this.bounds;

        // Compute bounding box of all 4 corners (unclamped)
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;

        for (Point pt : corners)
        {
            minX = Math.min(minX, pt.x);
            minY = Math.min(minY, pt.y);
            maxX = Math.max(maxX, pt.x);
            maxY = Math.max(maxY, pt.y);
        }

        // Clamp delta so the entire quadrilateral stays within image bounds
        int iw = (int) bounds.left;
        // Bounds are truncated to ints before clamping.
        int ih = (int) bounds.top;
        int hw = (int) bounds.right;
        int hh = (int) bounds.bottom;

        // For example, minX 10 with left 0 and dx −30 becomes dx −10. If the quad is wider than
        // the bounds, the right-edge clamp applied second wins.
        if (minX + dx < iw) dx = iw - minX;
        if (maxX + dx > hw) dx = hw - maxX;
        if (minY + dy < ih) dy = ih - minY;
        if (maxY + dy > hh) dy = hh - maxY;

        // Move all corners as a rigid body
        for (Point p : corners)
        {
            // Shifts the shared Point objects, so every holder of this array sees the move.
            p.x += dx;
            p.y += dy;
        }

        // gesture moves too (no locking)
        gesture.x = clampX(gesture.x + dx);
        gesture.y = clampY(gesture.y + dy);
    }
}
