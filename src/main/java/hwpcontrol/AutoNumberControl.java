package hwpcontrol;

import chart.BodyElement;
import records.AutoNumberRecord;

/** The HWP control of kind AutoNumber, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class AutoNumberControl extends BodyElement {

    public AutoNumberControl() {
        super(new AutoNumberRecord());
    }

    @Override
    public BodyElement copy() {
        AutoNumberControl out = new AutoNumberControl();
        out.copyBase(this);
        return out;
    }
}
