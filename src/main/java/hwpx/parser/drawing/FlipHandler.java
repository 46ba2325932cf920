package hwpx.parser.drawing;

import hwpx.shape.Flip;
import handler.ElementHandler;
import handler.ElementType;
import node.ContentNode;
import util.MathUtils;

/** Reads hp:flip (horizontal, vertical) into target, which the shape's handler sets first. */
public final class FlipHandler extends ElementHandler {
    public Flip target;

    @Override
    public final ElementType getType() {
        return ElementType.Flip;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "horizontal":
                target.horizontal = MathUtils.parseBoolean(value);
                break;
            case "vertical":
                target.vertical = MathUtils.parseBoolean(value);
                break;
            default:
                break;
        }
    }
}
