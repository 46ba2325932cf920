package hwpx.shape;

import android.graphics.Point;

import document.model.AbstractCopyableNode;

/** An HWPX line (hp:line): its start and end points in HWPUNIT. */
public class LineObject extends AbstractCopyableNode {
    public Point startPoint;
    public Point endPoint;

    @Override
    public LineObject copy() {
        LineObject copy = new LineObject();
        copy.startPoint = startPoint != null ? new Point(startPoint) : null;
        copy.endPoint = endPoint != null ? new Point(endPoint) : null;
        copy.copyShapeFrom(this);
        return copy;
    }
}
