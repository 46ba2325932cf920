package hwpcontrol;

import chart.BodyElement;
import chart.ControlKind;
import records.EmptyRecord;
import commentheaders.CommentListHeader;
import doc.model.StateList;

/** The HWP control of kind HiddenComment: a list header and its paragraphs, read by FieldMath.parseParagraphs. */
public class HiddenCommentControl extends BodyElement {
    public final CommentListHeader listHeader = new CommentListHeader();
    public final StateList paragraphs = new StateList();

    public HiddenCommentControl() {
        super(new EmptyRecord(ControlKind.HiddenComment.id));
    }

    @Override
    public BodyElement copy() {
        HiddenCommentControl out = new HiddenCommentControl();
        out.copyBase(this);
        out.listHeader.property.value = listHeader.property.value;
        out.paragraphs.copyFrom(paragraphs);
        return out;
    }
}
