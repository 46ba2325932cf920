package hwpcontrol;

import chart.Element2;
import records.EndnoteRecord;
import commentheaders.CommentListHeader;
import doc.model.StateList;

/** The HWP control of kind Endnote: a list header and its paragraphs, read by FieldMath.parseParagraphs. */
public class EndnoteControl extends Element2 {
    public final CommentListHeader listHeader = new CommentListHeader();
    public final StateList paragraphs = new StateList();

    public EndnoteControl() {
        super(new EndnoteRecord());
    }

    @Override
    public Element2 copy() {
        EndnoteControl out = new EndnoteControl();
        out.copyBase(this);
        out.listHeader.property.value = listHeader.property.value;
        out.paragraphs.copyFrom(paragraphs);
        return out;
    }
}
