package hwpcontrol;

import chart.Element2;
import chart.ControlKind;
import ctrldata.ControlData;
import records.EmptyRecord;

/** The HWP control of kind Bookmark, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class BookmarkControl extends Element2 {
    public ControlData ctrlData;

    public BookmarkControl() {
        super(new EmptyRecord(ControlKind.Bookmark.id));
    }

    @Override
    public Element2 copy() {
        BookmarkControl out = new BookmarkControl();
        out.copyBase(this);
        return out;
    }
}
