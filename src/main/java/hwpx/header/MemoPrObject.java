package hwpx.header;

import handler.ElementType;
import node.ContentNode;

/** One memo shape (hh:memoPr) of an HWPX header; its handler keeps none of its attributes. */
public class MemoPrObject extends ContentNode {

    @Override
    public ElementType getType() {
        return ElementType.MemoPr;
    }

    @Override
    public MemoPrObject copy() {
        MemoPrObject copy = new MemoPrObject();
        copy.copyFrom(this);
        return copy;
    }
}
