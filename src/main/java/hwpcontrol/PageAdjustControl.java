package hwpcontrol;

import chart.Element2;
import chart.ControlKind;
import records.EmptyRecord;

/** The HWP control of kind PageAdjust, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class PageAdjustControl extends Element2 {

    public PageAdjustControl() {
        super(new EmptyRecord(ControlKind.PageAdjust.id));
    }

    @Override
    public Element2 copy() {
        PageAdjustControl out = new PageAdjustControl();
        out.copyBase(this);
        return out;
    }
}
