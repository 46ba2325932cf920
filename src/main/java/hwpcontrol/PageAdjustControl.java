package hwpcontrol;

import chart.BodyElement;
import chart.ControlKind;
import records.EmptyRecord;

/** The HWP control of kind PageAdjust, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class PageAdjustControl extends BodyElement {

    public PageAdjustControl() {
        super(new EmptyRecord(ControlKind.PageAdjust.id));
    }

    @Override
    public BodyElement copy() {
        PageAdjustControl out = new PageAdjustControl();
        out.copyBase(this);
        return out;
    }
}
