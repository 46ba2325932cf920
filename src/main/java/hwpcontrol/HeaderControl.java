package hwpcontrol;

import chart.BodyElement;
import chart.ControlKind;
import records.EmptyRecord;
import commentheaders.CommentListHeader;
import doc.model.StateList;

/** The HWP control of kind Header: a list header and its paragraphs, read by FieldMath.parseParagraphs. */
public class HeaderControl extends BodyElement {
    public final CommentListHeader listHeader = new CommentListHeader();
    public final StateList paragraphs = new StateList();

    public HeaderControl() {
        super(new EmptyRecord(ControlKind.Header.id));
    }

    @Override
    public BodyElement copy() {
        HeaderControl out = new HeaderControl();
        out.copyBase(this);
        out.listHeader.property.value = listHeader.property.value;
        out.paragraphs.copyFrom(paragraphs);
        return out;
    }
}
