package chart;

import records.ControlRecord;

/**
 * An element of an HWP document body (a shape, a chart, ...) read from its record. copy() builds
 * a new element of the same class; copyBase carries the record's values over to the copy.
 */
public abstract class Element2 {
    public final ControlRecord record;

    public Element2(ControlRecord record) {
        this.record = record;
    }

    public abstract Element2 copy();

    /** Copies the source's record values into this element's record. */
    public final void copyBase(Element2 source) {
        record.copyFrom(source.record);
    }
}
