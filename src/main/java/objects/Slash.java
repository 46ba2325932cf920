package objects;

import handler.ElementType;
import node.ContentNode;

/** The slash or back-slash of a border fill (hh:slash); its handler keeps none of its attributes. */
public class Slash extends ContentNode {

    @Override
    public ElementType getType() {
        return ElementType.SlashCore;
    }

    @Override
    public Slash copy() {
        Slash copy = new Slash();
        copy.copyFrom(this);
        return copy;
    }
}
