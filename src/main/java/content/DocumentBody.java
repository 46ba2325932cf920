package content;

import java.util.ArrayList;

import app.drawing.GroupShape;
import format.IndentStyle;
import format.LineSpacing;
import format.NumberingRef;
import hwpx.margin.InnerMargin;
import node.ContentNode;

/**
 * A paragraph shape of the HWPX header (hh:paraPr): its id, alignment, numbering (hh:heading),
 * margins, line spacing and indent, and its hp:switch groups, whose children hold the same
 * parts when the direct fields are unset.
 */
public class DocumentBody extends ContentNode {
    public String id;
    public Align paragraphAlign = new Align();
    public NumberingRef numbering;
    public InnerMargin margin;
    public LineSpacing spacing;
    public IndentStyle indent;
    public ArrayList<GroupShape> groups;

    /** The horizontal alignment (hh:align horizontal) as its code. */
    public static final class Align {
        public int code;
    }

    @Override
    public DocumentBody copy() {
        DocumentBody copy = new DocumentBody();
        copy.id = id;
        copy.paragraphAlign.code = paragraphAlign.code;
        copy.numbering = numbering != null ? numbering.copy() : null;
        copy.margin = margin != null ? margin.copy() : null;
        copy.spacing = spacing != null ? spacing.copy() : null;
        copy.indent = indent != null ? indent.copy() : null;
        copy.groups = groups != null ? new ArrayList<>(groups.size()) : null;
        if (groups != null) {
            for (GroupShape group : groups) {
                copy.groups.add(group != null ? (GroupShape) group.copy() : null);
            }
        }
        copy.copyFrom(this);
        return copy;
    }
}
