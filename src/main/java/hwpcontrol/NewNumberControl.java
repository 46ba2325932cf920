package hwpcontrol;

import chart.Element2;
import records.NewNumberRecord;

/** The HWP control of kind NewNumber, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class NewNumberControl extends Element2 {

    public NewNumberControl() {
        super(new NewNumberRecord());
    }

    @Override
    public Element2 copy() {
        NewNumberControl out = new NewNumberControl();
        out.copyBase(this);
        return out;
    }
}
