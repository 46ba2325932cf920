package hwpcontrol;

import chart.BodyElement;
import records.EndnoteRecord;
import commentheaders.CommentListHeader;
import doc.model.StateList;

/** The HWP control of kind Endnote: a list header and its paragraphs, read by FieldMath.parseParagraphs. */
public class EndnoteControl extends BodyElement {
    public final CommentListHeader listHeader = new CommentListHeader();
    public final StateList paragraphs = new StateList();

    public EndnoteControl() {
        super(new EndnoteRecord());
    }

    @Override
    public BodyElement copy() {
        EndnoteControl out = new EndnoteControl();
        out.copyBase(this);
        out.listHeader.property.value = listHeader.property.value;
        out.paragraphs.copyFrom(paragraphs);
        return out;
    }
}
