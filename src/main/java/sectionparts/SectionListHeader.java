package sectionparts;

import doc.model.StateList;

/** A list header of a section define control (a master page) and its paragraphs. */
public class SectionListHeader {
    public int paragraphCount;
    public long property;
    public long textWidth;
    public long textHeight;
    public final StateList paragraphs = new StateList();
}
