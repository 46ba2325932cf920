package sectionparts;

import hwpvalues.HwpNumber;

/** The PAGE_DEF record of a section: paper size and margins in HWP units, and the attribute bits. */
public class PageDef {
    public long paperWidth;
    public long paperHeight;
    public long leftMargin;
    public long rightMargin;
    public long topMargin;
    public long bottomMargin;
    public long headerMargin;
    public long footerMargin;
    public long gutterMargin;
    public final HwpNumber attributes = new HwpNumber();
}
