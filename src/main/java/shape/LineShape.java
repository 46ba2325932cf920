package shape;

import chart.BodyElement;
import lines.LineStyle;
import records.GsoRecord;

public final class LineShape extends Shape {
    public final LineStyle lineStyle;

    public LineShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.Line.typeId;
        this.lineStyle = new LineStyle();
    }

    @Override
    public final BodyElement copy() {
        LineShape dst = new LineShape(new GsoRecord());
        dst.copyFrom(this);
        // The four end-point fields go into the copy's own LineStyle, so the two shapes never share
        // one style object.
        LineStyle dstStyle = dst.lineStyle;
        dstStyle.getClass();
        LineStyle src = this.lineStyle;
        dstStyle.x1 = src.x1;
        dstStyle.y1 = src.y1;
        dstStyle.x2 = src.x2;
        dstStyle.y2 = src.y2;
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
