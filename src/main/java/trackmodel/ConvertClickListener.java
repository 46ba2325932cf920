package trackmodel;

import handler.ElementType;
import node.ContentNode;

/** One tracked change (hh:trackChange) of an HWPX header; its handler keeps none of its attributes. */
public class ConvertClickListener extends ContentNode {

    @Override
    public ElementType getType() {
        return ElementType.TrackChange;
    }

    @Override
    public ConvertClickListener copy() {
        ConvertClickListener copy = new ConvertClickListener();
        copy.copyFrom(this);
        return copy;
    }
}
