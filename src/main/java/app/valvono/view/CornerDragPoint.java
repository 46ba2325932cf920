package app.valvono.view;

import android.graphics.Point;
import android.graphics.RectF;

import app.crop.DragTarget;

/**
 * Draggable corner point on the quadrilateral.
 * Each corner moves independently in 2D while keeping at least
 * {@link DragTarget#minDist} away from its two adjacent corners.
 */
public final class CornerDragPoint extends DragTarget
{
    public final int index;

    public CornerDragPoint(Point[] corners, RectF imgBounds,
                           Point gesturePos, Integer minDist)
    {
        super(corners, imgBounds, gesturePos, minDist);

        // Find which corner this gesture point is (-1 if none)
        int idx = -1;

        for (int i = 0; i < corners.length; i++)
        {
            // This compares references, so gesturePos must be one of the corner objects; an equal
            // copy leaves the index at -1.
            if (corners[i] == gesturePos)
            {
                idx = i;
                break;
            }
        }

        this.index = idx;
    }

    @Override
    public void moveBy(int dx, int dy)
    {
        Point gesture = this.gesture;
        float nx = clampX(gesture.x + dx);
        float ny = clampY(gesture.y + dy);

        // Adjacent corners
        Point[] corners = this.corners;
        // Neighbours in ring order: for index 0 they are corners 3 and 1. Exactly four corners are
        // assumed.
        Point prev = corners[(index + 3) % 4];
        Point next = corners[(index + 1) % 4];

        // Clamp to minimum distance from both neighbors
        final int constant = this.minDist;
        float[] a1 = constrainDistance(nx, ny, prev, constant);
        float[] a2 = constrainDistance(a1[0], a1[1], next, constant);

        // The final bounds clamp wins over the distance pushes, so near an edge a neighbour may
        // end up closer than minDist.
        gesture.x = clampX((int) a2[0]);
        gesture.y = clampY((int) a2[1]);
    }

    /** Push (tx,ty) outside minimum distance from anchor point. */
    public float[] constrainDistance(float tx, float ty, Point anchor, float minDist)
    {
        float dx = tx - anchor.x;
        float dy = ty - anchor.y;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);

        // For example, a point 30 px from the anchor with minDist 50 is scaled by 5/3 along the
        // same direction to 50 px.
        if (dist < minDist && dist > 0)
        {
            float scale = minDist / dist;
            tx = anchor.x + dx * scale;
            ty = anchor.y + dy * scale;
        }
        else if (dist == 0)
        {
            // Exactly overlapping: push outward from the corners' centroid
            float cx = 0, cy = 0;

            for (Point p : this.corners)
            {
                cx += p.x;
                cy += p.y;
            }

            // If the anchor also sits on the centroid, dist stays 0 and the point is returned
            // unmoved.
            cx /= 4;
            cy /= 4;

            dx = anchor.x - cx;
            dy = anchor.y - cy;
            dist = (float) Math.sqrt(dx * dx + dy * dy);

            if (dist > 0)
            {
                tx = anchor.x + dx / dist * minDist;
                ty = anchor.y + dy / dist * minDist;
            }
        }

        return new float[]{tx, ty};
    }
}
