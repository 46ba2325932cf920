package hwpcontrol;

import chart.BodyElement;
import ctrldata.ControlData;
import java.util.ArrayList;
import records.SectionDefineRecord;
import sectionparts.NoteShape;
import sectionparts.PageBorderFill;
import sectionparts.PageDef;
import sectionparts.SectionListHeader;

/** The HWP control of kind SectionDefine with its page, note shape and page border fill records, read by FieldMath.parseParagraphs. */
public class SectionDefineControl extends BodyElement {
    public ControlData ctrlData;
    public final ArrayList<SectionListHeader> listHeaders = new ArrayList<>();
    public final PageDef pageDef = new PageDef();
    public final NoteShape footnoteShape = new NoteShape();
    public final NoteShape endnoteShape = new NoteShape();
    public final PageBorderFill bothPagesBorderFill = new PageBorderFill();
    public final PageBorderFill evenPageBorderFill = new PageBorderFill();
    public final PageBorderFill oddPageBorderFill = new PageBorderFill();

    public SectionDefineControl() {
        super(new SectionDefineRecord());
    }

    @Override
    public BodyElement copy() {
        SectionDefineControl out = new SectionDefineControl();
        out.copyBase(this);
        return out;
    }
}
