package paragraph;

import java.util.ArrayList;

import handler.ElementType;
import node.ContentNode;
import element.TabStops;
import valuelist.ValueList;

/**
 * An HWPX paragraph (hp:p): its id, paragraph shape and style references, break flags and runs.
 */
public class ParagraphNode extends ContentNode {
    public String id;
    public String refId;
    public String styleRef;
    public boolean pageBreak;
    public boolean columnBreak;
    public boolean merged;
    public final ArrayList<RunGroup> runs = new ArrayList<>();
    /** The line segments (hp:linesegarray) the document was saved with, or null. */
    public ValueList valueList;
    /** The paragraph's tab stops, or null when it has none. */
    public TabStops tabStops;

    @Override
    public ElementType getType() {
        return ElementType.Para;
    }

    @Override
    public ParagraphNode copy() {
        ParagraphNode copy = new ParagraphNode();
        copy.id = id;
        copy.refId = refId;
        copy.styleRef = styleRef;
        copy.pageBreak = pageBreak;
        copy.columnBreak = columnBreak;
        copy.merged = merged;
        copy.valueList = valueList != null ? valueList.copy() : null;
        copy.tabStops = tabStops != null ? tabStops.copy() : null;
        for (RunGroup run : runs) {
            copy.runs.add(run.copy());
        }
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
