package hwpx.shape;

import android.graphics.Point;

import document.model.AbstractCopyableNode;

/** An HWPX arc (hp:arc): its start and end points relative to the centre, and its type (2 = pie). */
public class ArcObject extends AbstractCopyableNode {
    public Point startPoint;
    public Point endPoint;
    public int arcType;

    @Override
    public ArcObject copy() {
        ArcObject copy = new ArcObject();
        copy.startPoint = startPoint != null ? new Point(startPoint) : null;
        copy.endPoint = endPoint != null ? new Point(endPoint) : null;
        copy.arcType = arcType;
        copy.copyShapeFrom(this);
        return copy;
    }
}
