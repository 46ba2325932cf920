package hwpcontrol;

import chart.BodyElement;
import chart.ControlKind;
import records.EmptyRecord;
import commentheaders.CommentListHeader;
import doc.model.StateList;

/** The HWP control of kind Footer: a list header and its paragraphs, read by FieldMath.parseParagraphs. */
public class FooterControl extends BodyElement {
    public final CommentListHeader listHeader = new CommentListHeader();
    public final StateList paragraphs = new StateList();

    public FooterControl() {
        super(new EmptyRecord(ControlKind.Footer.id));
    }

    @Override
    public BodyElement copy() {
        FooterControl out = new FooterControl();
        out.copyBase(this);
        out.listHeader.property.value = listHeader.property.value;
        out.paragraphs.copyFrom(paragraphs);
        return out;
    }
}
