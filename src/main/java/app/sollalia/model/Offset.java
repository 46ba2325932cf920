/*
 * Groups two Point2 values and two Extent values. copy builds an independent Offset by wrapping
 * each non-null field's value in a new object of the same type, leaves null fields null, and
 * finally calls copyFrom with the source.
 */
package app.sollalia.model;

import node.ContentNode;
import unit.Extent;
import unit.Point2;

public class Offset extends ContentNode {
    public Point2 start;
    public Point2 end;
    public Extent topLeft;
    public Extent bottomRight;

    @Override
    public final Offset copy() {
        Offset offset = new Offset();
        Point2 origin = this.start;
        if (origin != null) {
            // Only the value field is carried over, so the copy gets a new Point2 built from the
            // same value rather than a shared reference; end, topLeft and bottomRight follow the
            // same pattern.
            offset.start = new Point2(origin.value);
        }
        else {
            offset.start = null;
        }
        Point2 extent = this.end;
        if (extent != null) {
            offset.end = new Point2(extent.value);
        }
        else {
            offset.end = null;
        }
        Extent topLeft = this.topLeft;
        if (topLeft != null) {
            offset.topLeft = new Extent(topLeft.value);
        }
        else {
            offset.topLeft = null;
        }
        Extent bottomRight = this.bottomRight;
        if (bottomRight != null) {
            offset.bottomRight = new Extent(bottomRight.value);
        }
        else {
            offset.bottomRight = null;
        }
        offset.copyFrom(this);
        return offset;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
