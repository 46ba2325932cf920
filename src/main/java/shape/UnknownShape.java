/*
 * Models a shape of unrecognized kind, tagged with the Unknown type id, whose copy carries only
 * the base data that Shape.copyFrom copies.
 */
package shape;

import chart.BodyElement;
import records.GsoRecord;

public final class UnknownShape extends Shape {
    public UnknownShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.Unknown.typeId;
    }

    @Override
    public final BodyElement copy() {
        UnknownShape dst = new UnknownShape(new GsoRecord());
        dst.copyFrom(this);
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
