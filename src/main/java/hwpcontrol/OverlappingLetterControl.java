package hwpcontrol;

import chart.BodyElement;
import records.OverlappingLetterRecord;

/** The HWP control of kind OverlappingLetter, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class OverlappingLetterControl extends BodyElement {

    public OverlappingLetterControl() {
        super(new OverlappingLetterRecord());
    }

    @Override
    public BodyElement copy() {
        OverlappingLetterControl out = new OverlappingLetterControl();
        out.copyBase(this);
        return out;
    }
}
