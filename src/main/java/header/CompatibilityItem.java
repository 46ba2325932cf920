package header;

import handler.ElementType;
import node.ContentNode;

/** One layout compatibility switch (hh:layoutCompatibility child) of an HWPX header; its handler keeps none of its content. */
public class CompatibilityItem extends ContentNode {

    @Override
    public ElementType getType() {
        return ElementType.LayoutCompatibilityItem;
    }

    @Override
    public CompatibilityItem copy() {
        CompatibilityItem copy = new CompatibilityItem();
        copy.copyFrom(this);
        return copy;
    }
}
