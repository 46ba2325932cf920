package records;

import holders.ByteHolder;

import app.geometry.PageGeometry;

public final class BinaryRecord extends ControlRecord {
    public final PageGeometry range = new PageGeometry(15);
    public final ByteHolder data = new ByteHolder();

    /**
     * The type id is caller-given rather than taken from ControlKind.
     */
    public BinaryRecord(long i) {
        super(i);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        BinaryRecord other = (BinaryRecord) source;
        // The range is not copied.
        this.data.data = other.data.data;
    }
}
