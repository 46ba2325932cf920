package sectionparts;

/** The FOOTNOTE_SHAPE record of a section, for its footnotes or its endnotes. */
public class NoteShape {
    public long attributes;
    public int userSymbol;
    public int prefix;
    public int suffix;
    public int startNumber;
    public long dividerLength;
    public int dividerMarginTop;
    public int dividerMarginBottom;
    public int noteSpacing;
    public int dividerType;
    public int dividerThickness;
    public long dividerColor;
}
