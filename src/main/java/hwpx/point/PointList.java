package hwpx.point;

import android.graphics.Point;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementType;

/**
 * One point element of an HWPX point list (x and y in HWPUNIT), tagged with its element kind.
 */
public class PointList extends HWPXObject {
    public final ElementType kind;
    public final Point point = new Point();

    public PointList() {
        this(ElementType.Point);
    }

    public PointList(ElementType kind) {
        this.kind = kind;
    }

    @Override
    public ElementType getType() {
        return kind;
    }

    @Override
    public PointList copy() {
        PointList copy = new PointList(kind);
        copy.point.set(point.x, point.y);
        return copy;
    }
}
