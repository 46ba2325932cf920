package hwpcontrol;

import chart.BodyElement;
import chart.ControlKind;
import ctrldata.ControlData;
import records.EmptyRecord;

/** The HWP control of kind Bookmark, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class BookmarkControl extends BodyElement {
    public ControlData ctrlData;

    public BookmarkControl() {
        super(new EmptyRecord(ControlKind.Bookmark.id));
    }

    @Override
    public BodyElement copy() {
        BookmarkControl out = new BookmarkControl();
        out.copyBase(this);
        return out;
    }
}
