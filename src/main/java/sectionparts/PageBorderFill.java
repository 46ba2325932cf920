package sectionparts;

/** The PAGE_BORDER_FILL record of a section: attribute bits, the four gaps and the border fill id. */
public class PageBorderFill {
    public long attributes;
    public int left;
    public int right;
    public int top;
    public int bottom;
    public int borderFillId;
}
