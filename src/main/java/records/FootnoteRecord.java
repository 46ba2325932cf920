/*
 * Control record with two byte holders; copyFrom assigns the source holders' data into this
 * record's own holders.
 */
package records;

import chart.ControlKind;

import holders.ByteHolder;

public final class FootnoteRecord extends ControlRecord {
    public final ByteHolder text = new ByteHolder();
    public final ByteHolder mark = new ByteHolder();

    public FootnoteRecord() {
        super(ControlKind.Footnote.id);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        // Throws ClassCastException unless the source is a FootnoteRecord.
        FootnoteRecord other = (FootnoteRecord) source;
        this.text.data = other.text.data;
        this.mark.data = other.mark.data;
    }
}
