package hwpcontrol;

import chart.BodyElement;
import records.PageNumberPositionRecord;

/** The HWP control of kind PageNumberPosition, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class PageNumberPositionControl extends BodyElement {

    public PageNumberPositionControl() {
        super(new PageNumberPositionRecord());
    }

    @Override
    public BodyElement copy() {
        PageNumberPositionControl out = new PageNumberPositionControl();
        out.copyBase(this);
        return out;
    }
}
