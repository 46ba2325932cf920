package hwpcontrol;

import chart.BodyElement;
import records.NewNumberRecord;

/** The HWP control of kind NewNumber, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class NewNumberControl extends BodyElement {

    public NewNumberControl() {
        super(new NewNumberRecord());
    }

    @Override
    public BodyElement copy() {
        NewNumberControl out = new NewNumberControl();
        out.copyBase(this);
        return out;
    }
}
