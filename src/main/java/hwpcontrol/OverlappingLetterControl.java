package hwpcontrol;

import chart.Element2;
import records.OverlappingLetterRecord;

/** The HWP control of kind OverlappingLetter, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class OverlappingLetterControl extends Element2 {

    public OverlappingLetterControl() {
        super(new OverlappingLetterRecord());
    }

    @Override
    public Element2 copy() {
        OverlappingLetterControl out = new OverlappingLetterControl();
        out.copyBase(this);
        return out;
    }
}
