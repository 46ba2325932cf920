package paragraph;

import java.util.ArrayList;

import handler.ElementType;
import node.ContentNode;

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
