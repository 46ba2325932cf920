package hwpcontrol;

import chart.BodyElement;
import records.IndexMarkRecord;

/** The HWP control of kind IndexMark, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class IndexMarkControl extends BodyElement {

    public IndexMarkControl() {
        super(new IndexMarkRecord());
    }

    @Override
    public BodyElement copy() {
        IndexMarkControl out = new IndexMarkControl();
        out.copyBase(this);
        return out;
    }
}
