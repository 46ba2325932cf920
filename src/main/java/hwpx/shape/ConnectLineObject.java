package hwpx.shape;

import android.graphics.Point;

/**
 * An HWPX connector line (hp:connectLine): its start point, control points and end point in
 * order, drawn as a point path like a polygon.
 */
public class ConnectLineObject extends PolygonObject {
    @Override
    public ConnectLineObject copy() {
        ConnectLineObject copy = new ConnectLineObject();
        for (Point point : points) {
            copy.points.add(new Point(point));
        }
        copy.copyShapeFrom(this);
        return copy;
    }
}
