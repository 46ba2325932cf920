package hwpcontrol;

import chart.BodyElement;
import records.PageHideRecord;

/** The HWP control of kind PageHide, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class PageHideControl extends BodyElement {

    public PageHideControl() {
        super(new PageHideRecord());
    }

    @Override
    public BodyElement copy() {
        PageHideControl out = new PageHideControl();
        out.copyBase(this);
        return out;
    }
}
