package records;

import chart.ControlKind;

import app.geometry.PageGeometry;

/**
 * This record's type id always comes from ControlKind.NewNumber.
 */
public final class NewNumberRecord extends ControlRecord {
    public final PageGeometry range = new PageGeometry(17);

    public NewNumberRecord() {
        super(ControlKind.NewNumber.id);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        // Only the type is checked; the range is not copied.
        NewNumberRecord other = (NewNumberRecord) source;
    }
}
