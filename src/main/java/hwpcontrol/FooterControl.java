package hwpcontrol;

import chart.Element2;
import chart.ControlKind;
import records.EmptyRecord;
import commentheaders.CommentListHeader;
import doc.model.StateList;

/** The HWP control of kind Footer: a list header and its paragraphs, read by FieldMath.parseParagraphs. */
public class FooterControl extends Element2 {
    public final CommentListHeader listHeader = new CommentListHeader();
    public final StateList paragraphs = new StateList();

    public FooterControl() {
        super(new EmptyRecord(ControlKind.Footer.id));
    }

    @Override
    public Element2 copy() {
        FooterControl out = new FooterControl();
        out.copyBase(this);
        out.listHeader.property.value = listHeader.property.value;
        out.paragraphs.copyFrom(paragraphs);
        return out;
    }
}
