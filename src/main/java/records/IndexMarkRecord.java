/*
 * Control record with two byte holders; copyFrom assigns the source holders' data into this
 * record's own holders.
 */
package records;

import chart.ControlKind;

import holders.ByteHolder;

public final class IndexMarkRecord extends ControlRecord {
    public final ByteHolder real1 = new ByteHolder();
    public final ByteHolder real2 = new ByteHolder();

    public IndexMarkRecord() {
        super(ControlKind.IndexMark.id);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        // Throws ClassCastException unless the source is an IndexMarkRecord.
        IndexMarkRecord other = (IndexMarkRecord) source;
        this.real1.data = other.real1.data;
        this.real2.data = other.real2.data;
    }
}
