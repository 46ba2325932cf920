package styles;

import handler.ElementType;
import node.ContentNode;

/** One style (hh:style) of an HWPX header; its handler keeps none of its attributes. */
public class StyleInfo extends ContentNode {

    @Override
    public ElementType getType() {
        return ElementType.Style;
    }

    @Override
    public StyleInfo copy() {
        StyleInfo copy = new StyleInfo();
        copy.copyFrom(this);
        return copy;
    }
}
