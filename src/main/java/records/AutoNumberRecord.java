/*
 * Control record with a SizedHolder of ids and three byte holders; copyFrom assigns the three
 * holders' data from the source, keeping this record's own holders.
 */
package records;

import chart.ControlKind;

import holders.ByteHolder;

import sized.SizedHolder;

public final class AutoNumberRecord extends ControlRecord {
    public final SizedHolder ids = new SizedHolder(12);
    public final ByteHolder number = new ByteHolder();
    public final ByteHolder after = new ByteHolder();
    public final ByteHolder sep = new ByteHolder();

    public AutoNumberRecord() {
        super(ControlKind.AutoNumber.id);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        // A source of any other record class makes this cast throw ClassCastException.
        AutoNumberRecord other = (AutoNumberRecord) source;
        // The ids holder is not copied.
        this.number.data = other.number.data;
        this.after.data = other.after.data;
        this.sep.data = other.sep.data;
    }
}
