/*
 * Holds two Point2 values and an optional ParaStyle anchor. copy re-wraps each point's value in a
 * new Point2, deep-copies the anchor through ParaStyle.copy, keeps null fields null, and then
 * calls copyFrom.
 */
package app.sollalia.model;

import node.ContentNode;
import unit.Point2;

public class Position extends ContentNode {
    public Point2 origin;
    public Point2 extent;
    public ParaStyle anchor;

    @Override
    public final Position copy() {
        Position position = new Position();
        Point2 origin = this.origin;
        if (origin != null) {
            position.origin = new Point2(origin.value);
        }
        else {
            position.origin = null;
        }
        Point2 extent = this.extent;
        if (extent != null) {
            position.extent = new Point2(extent.value);
        }
        else {
            position.extent = null;
        }
        ParaStyle anchor = this.anchor;
        if (anchor != null) {
            // The anchor copy includes its own child list, so the result shares no ParaStyle with
            // the source.
            position.anchor = anchor.copy();
        }
        else {
            position.anchor = null;
        }
        position.copyFrom(this);
        return position;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
