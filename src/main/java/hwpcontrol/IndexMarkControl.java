package hwpcontrol;

import chart.Element2;
import records.IndexMarkRecord;

/** The HWP control of kind IndexMark, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class IndexMarkControl extends Element2 {

    public IndexMarkControl() {
        super(new IndexMarkRecord());
    }

    @Override
    public Element2 copy() {
        IndexMarkControl out = new IndexMarkControl();
        out.copyBase(this);
        return out;
    }
}
