package hwpx.parser.drawing;

import hwpx.shape.RotationInfo;
import handler.ElementHandler;
import handler.ElementType;
import node.ContentNode;
import util.MathUtils;

/**
 * Reads hp:rotationInfo (angle, centerX, centerY, rotateimage) into target, which the shape's
 * handler sets first.
 */
public final class RotationInfoHandler extends ElementHandler {
    public RotationInfo target;

    @Override
    public final ElementType getType() {
        return ElementType.RotationInfo;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "angle":
                target.angle = MathUtils.parseInt(value);
                break;
            case "centerX":
                target.centerX = MathUtils.parseLong(value);
                break;
            case "centerY":
                target.centerY = MathUtils.parseLong(value);
                break;
            case "rotateimage":
                target.rotateImage = MathUtils.parseBoolean(value);
                break;
            default:
                break;
        }
    }
}
