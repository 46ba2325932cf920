package chart;

import records.ControlRecord;

/**
 * An element of an HWP document body (a shape, a chart, ...) read from its record. copy() builds
 * a new element of the same class; copyBase carries the record's values over to the copy.
 */
public abstract class BodyElement {
    public final ControlRecord record;

    public BodyElement(ControlRecord record) {
        this.record = record;
    }

    public abstract BodyElement copy();

    /** Copies the source's record values into this element's record. */
    public final void copyBase(BodyElement source) {
        record.copyFrom(source.record);
    }
}
