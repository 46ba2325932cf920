package hwpcontrol;

import chart.Element2;
import records.AutoNumberRecord;

/** The HWP control of kind AutoNumber, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class AutoNumberControl extends Element2 {

    public AutoNumberControl() {
        super(new AutoNumberRecord());
    }

    @Override
    public Element2 copy() {
        AutoNumberControl out = new AutoNumberControl();
        out.copyBase(this);
        return out;
    }
}
