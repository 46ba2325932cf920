/*
 * Control record with two byte holders; copyFrom keeps its own holder objects and assigns the
 * source holders' data values into them.
 */
package records;

import chart.ControlKind;

import holders.ByteHolder;

public final class AdditionalTextRecord extends ControlRecord {
    public final ByteHolder text1 = new ByteHolder();
    public final ByteHolder text2 = new ByteHolder();

    public AdditionalTextRecord() {
        super(ControlKind.AdditionalText.id);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        // Throws ClassCastException unless the source is an AdditionalTextRecord.
        AdditionalTextRecord other = (AdditionalTextRecord) source;
        this.text1.data = other.text1.data;
        this.text2.data = other.text2.data;
    }
}
