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
        copyPageDef(pageDef, out.pageDef);
        copyNoteShape(footnoteShape, out.footnoteShape);
        copyNoteShape(endnoteShape, out.endnoteShape);
        copyBorderFill(bothPagesBorderFill, out.bothPagesBorderFill);
        copyBorderFill(evenPageBorderFill, out.evenPageBorderFill);
        copyBorderFill(oddPageBorderFill, out.oddPageBorderFill);
        for (SectionListHeader header : listHeaders) {
            SectionListHeader headerCopy = new SectionListHeader();
            headerCopy.paragraphCount = header.paragraphCount;
            headerCopy.property = header.property;
            headerCopy.textWidth = header.textWidth;
            headerCopy.textHeight = header.textHeight;
            headerCopy.paragraphs.copyFrom(header.paragraphs);
            out.listHeaders.add(headerCopy);
        }
        return out;
    }

    private static void copyPageDef(PageDef from, PageDef to) {
        to.paperWidth = from.paperWidth;
        to.paperHeight = from.paperHeight;
        to.leftMargin = from.leftMargin;
        to.rightMargin = from.rightMargin;
        to.topMargin = from.topMargin;
        to.bottomMargin = from.bottomMargin;
        to.headerMargin = from.headerMargin;
        to.footerMargin = from.footerMargin;
        to.gutterMargin = from.gutterMargin;
        to.attributes.value = from.attributes.value;
    }

    private static void copyNoteShape(NoteShape from, NoteShape to) {
        to.attributes = from.attributes;
        to.userSymbol = from.userSymbol;
        to.prefix = from.prefix;
        to.suffix = from.suffix;
        to.startNumber = from.startNumber;
        to.dividerLength = from.dividerLength;
        to.dividerMarginTop = from.dividerMarginTop;
        to.dividerMarginBottom = from.dividerMarginBottom;
        to.noteSpacing = from.noteSpacing;
        to.dividerType = from.dividerType;
        to.dividerThickness = from.dividerThickness;
        to.dividerColor = from.dividerColor;
    }

    private static void copyBorderFill(PageBorderFill from, PageBorderFill to) {
        to.attributes = from.attributes;
        to.left = from.left;
        to.right = from.right;
        to.top = from.top;
        to.bottom = from.bottom;
        to.borderFillId = from.borderFillId;
    }
}
