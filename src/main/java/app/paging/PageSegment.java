package app.paging;

import paragraph.ParagraphNode;

/**
 * The slice of one paragraph that a page shows: the paragraph, its top on the page (negative
 * when the slice continues a paragraph begun on an earlier page), its width and the slice height.
 */
public final class PageSegment {
    public final ParagraphNode paragraph;
    public final float top;
    public final float width;
    public final float height;

    public PageSegment(ParagraphNode paragraph, float top, float width, float height) {
        this.paragraph = paragraph;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
