package hwpcontrol;

import chart.Element2;
import records.PageHideRecord;

/** The HWP control of kind PageHide, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class PageHideControl extends Element2 {

    public PageHideControl() {
        super(new PageHideRecord());
    }

    @Override
    public Element2 copy() {
        PageHideControl out = new PageHideControl();
        out.copyBase(this);
        return out;
    }
}
