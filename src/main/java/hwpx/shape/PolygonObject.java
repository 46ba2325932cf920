package hwpx.shape;

import android.graphics.Point;

import java.util.ArrayList;

import document.model.AbstractCopyableNode;

/** An HWPX polygon (hp:polygon): its points (hc:pt) in HWPUNIT, closed when drawn. */
public class PolygonObject extends AbstractCopyableNode {
    public final ArrayList<Point> points = new ArrayList<>();

    @Override
    public PolygonObject copy() {
        PolygonObject copy = new PolygonObject();
        for (Point point : points) {
            copy.points.add(new Point(point));
        }
        copy.copyShapeFrom(this);
        return copy;
    }
}
