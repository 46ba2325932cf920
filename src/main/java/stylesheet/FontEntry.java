package stylesheet;

import app.sollalia.model.IndexedElement;
import app.sollalia.model.OrderedElement;
import hwpx.model.EmptyHWPXObject;
import node.ContentNode;

/**
 * A character shape of the HWPX header (hh:charPr): its id, height, text colour, underline and
 * strikeout, the font it uses (styleRef, a font id of the font faces) and its bold and italic
 * marks (present or null).
 */
public class FontEntry extends ContentNode {
    public String id;
    public int size;
    public String color;
    public OrderedElement underline;
    public IndexedElement strikethrough;
    public FontRef styleRef = new FontRef();
    public EmptyHWPXObject boldMark;
    public EmptyHWPXObject italicMark;

    /** The font of a character shape (hh:fontRef): the id of a font in the font faces. */
    public static final class FontRef {
        public String styleName;
    }

    @Override
    public FontEntry copy() {
        FontEntry copy = new FontEntry();
        copy.id = id;
        copy.size = size;
        copy.color = color;
        copy.underline = underline != null ? (OrderedElement) underline.copy() : null;
        copy.strikethrough = strikethrough != null ? (IndexedElement) strikethrough.copy() : null;
        copy.styleRef.styleName = styleRef.styleName;
        copy.boldMark = boldMark;
        copy.italicMark = italicMark;
        copy.copyFrom(this);
        return copy;
    }
}
