/*
 * Control record with two byte holders; copyFrom assigns the source holders' data into this
 * record's own holders.
 */
package records;

import chart.ControlKind;

import holders.ByteHolder;

public final class EndnoteRecord extends ControlRecord {
    public final ByteHolder text = new ByteHolder();
    public final ByteHolder mark = new ByteHolder();

    public EndnoteRecord() {
        super(ControlKind.Endnote.id);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        // Throws ClassCastException unless the source is an EndnoteRecord.
        EndnoteRecord other = (EndnoteRecord) source;
        this.text.data = other.text.data;
        this.mark.data = other.mark.data;
    }
}
