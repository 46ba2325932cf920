package hwpx.parser.drawing;

import document.model.PlainHwpxObject;

import handler.ElementHandler;
import handler.ElementType;

import node.ContentNode;

import util.MathUtils;

/**
 * Reads hp:shadow of a text art shape into the shadow set by TextArtPrHandler; like the other
 * handlers of text art it parses the values and keeps none of them.
 */
public final class DrawingShadowNode extends ElementHandler {
    public PlainHwpxObject shadow;

    @Override
    public final ElementType getType() {
        return ElementType.DrawingShadow;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "offsetX":
            case "offsetY":
                MathUtils.parseInt(value);
                shadow.getClass();
                return;
            case "alpha":
                MathUtils.parseOpacity(value);
                shadow.getClass();
                return;
            case "type":
            case "color":
                shadow.getClass();
                return;
            default:
                return;
        }
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }
}
