package hwpcontrol;

import chart.Element2;
import records.AdditionalTextRecord;

/** The HWP control of kind AdditionalText, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class AdditionalTextControl extends Element2 {

    public AdditionalTextControl() {
        super(new AdditionalTextRecord());
    }

    @Override
    public Element2 copy() {
        AdditionalTextControl out = new AdditionalTextControl();
        out.copyBase(this);
        return out;
    }
}
