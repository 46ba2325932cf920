package border;

import node.ContentNode;

/**
 * One side of a FourSideBorders. It holds no state beyond the node base, so a copy is a fresh
 * side that takes the base over through copyFrom.
 */
public class BorderSide extends ContentNode {

    @Override
    public final BorderSide copy() {
        BorderSide borderSide = new BorderSide();
        borderSide.copyFrom(this);
        return borderSide;
    }
}
