package hwpcontrol;

import chart.BodyElement;
import records.AdditionalTextRecord;

/** The HWP control of kind AdditionalText, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class AdditionalTextControl extends BodyElement {

    public AdditionalTextControl() {
        super(new AdditionalTextRecord());
    }

    @Override
    public BodyElement copy() {
        AdditionalTextControl out = new AdditionalTextControl();
        out.copyBase(this);
        return out;
    }
}
