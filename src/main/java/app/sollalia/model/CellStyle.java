/*
 * Deep-copies a cell style made of four optional parts. Geometry, borders and offset go through
 * their own copy methods, frame becomes a new empty Extra, and null parts stay null. copyFrom is
 * called on the result last.
 */
package app.sollalia.model;

import node.ContentNode;

public class CellStyle extends ContentNode {
    public Position geometry;
    public Frame borders;
    public Extra frame;
    public Offset offset;

    @Override
    public final CellStyle copy() {
        CellStyle cellStyle = new CellStyle();
        Position position = this.geometry;
        if (position != null) {
            cellStyle.geometry = position.copy();
        }
        else {
            cellStyle.geometry = null;
        }
        Frame frame = this.borders;
        if (frame != null) {
            cellStyle.borders = frame.copy();
        }
        else {
            cellStyle.borders = null;
        }
        Extra extra = this.frame;
        if (extra != null) {
            // Extra holds no state, so a new instance matches the original.
            cellStyle.frame = new Extra();
        }
        else {
            cellStyle.frame = null;
        }
        Offset offset = this.offset;
        if (offset != null) {
            cellStyle.offset = offset.copy();
        }
        else {
            cellStyle.offset = null;
        }
        cellStyle.copyFrom(this);
        return cellStyle;
    }

    @Override
    public final Object clone() {
        // clone returns the same deep copy as copy, typed as Object.
        return this.copy();
    }
}
