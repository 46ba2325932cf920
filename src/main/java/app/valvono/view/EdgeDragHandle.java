package app.valvono.view;

import android.graphics.Point;
import android.graphics.RectF;

import app.crop.DragTarget;

/**
 * Drag handle at the midpoint of one edge of the quadrilateral. It moves the edge's two corners
 * together across the edge: up and down for the top and bottom edges (vertical), left and right
 * for the side edges, clamped so that both corners stay within the image bounds.
 */
public final class EdgeDragHandle extends DragTarget
{
    public final Point start;
    public final Point end;
    public final boolean vertical;

    public EdgeDragHandle(Point[] corners, RectF imgBounds, Point gesturePos, Integer minDist,
                          Point start, Point end, boolean vertical)
    {
        super(corners, imgBounds, gesturePos, minDist);
        this.start = start;
        this.end = end;
        this.vertical = vertical;
    }

    @Override
    public void moveBy(int dx, int dy)
    {
        if (vertical)
        {
            int other = clampY(end.y + dy) - end.y;
            // The smaller step in the drag's direction keeps both corners inside.
            int step = dy >= 0 ? Math.min(clampY(start.y + dy) - start.y, other) : Math.max(clampY(start.y + dy) - start.y, other);
            start.y += step;
            end.y += step;
            gesture.y = clampY(gesture.y + step);
        }
        else
        {
            int other = clampX(end.x + dx) - end.x;
            int step = dx >= 0 ? Math.min(clampX(start.x + dx) - start.x, other) : Math.max(clampX(start.x + dx) - start.x, other);
            start.x += step;
            end.x += step;
            gesture.x = clampX(gesture.x + step);
        }
    }
}
