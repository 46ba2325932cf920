package hwpcontrol;

import chart.Element2;
import records.PageNumberPositionRecord;

/** The HWP control of kind PageNumberPosition, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class PageNumberPositionControl extends Element2 {

    public PageNumberPositionControl() {
        super(new PageNumberPositionRecord());
    }

    @Override
    public Element2 copy() {
        PageNumberPositionControl out = new PageNumberPositionControl();
        out.copyBase(this);
        return out;
    }
}
