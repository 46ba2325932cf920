package hwpcontrol;

import chart.BodyElement;
import records.FootnoteRecord;
import commentheaders.CommentListHeader;
import doc.model.StateList;

/** The HWP control of kind Footnote: a list header and its paragraphs, read by FieldMath.parseParagraphs. */
public class FootnoteControl extends BodyElement {
    public final CommentListHeader listHeader = new CommentListHeader();
    public final StateList paragraphs = new StateList();

    public FootnoteControl() {
        super(new FootnoteRecord());
    }

    @Override
    public BodyElement copy() {
        FootnoteControl out = new FootnoteControl();
        out.copyBase(this);
        out.listHeader.property.value = listHeader.property.value;
        out.paragraphs.copyFrom(paragraphs);
        return out;
    }
}
