package records;

import chart.Callback2;

import app.geometry.PageGeometry;

/**
 * This record's type id always comes from Callback2.NewNumber.
 */
public final class NewNumberRecord extends Record2 {
    public final PageGeometry range = new PageGeometry(17);

    public NewNumberRecord() {
        super(Callback2.NewNumber.id);
    }

    @Override
    public final void copyFrom(Record2 source) {
        // Only the type is checked; the range is not copied.
        NewNumberRecord other = (NewNumberRecord) source;
    }
}
