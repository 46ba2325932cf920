/*
 * Handles the x, y and type attributes of an hp:point for the object in point, which
 * ControlPointsContext sets before each point starts. x and y are parsed as coordinates and type
 * as a number; other names are ignored.
 */
package hwpx.shapes;

import lordenia.PlainHwpxObject;
import node.ContentNode;
import handler.ElementHandler;
import handler.ElementType;

import util.MathUtils;

public final class PointForControlPointsContext extends ElementHandler {

    /**
     * Must be non-null when a recognized attribute arrives, or that case throws
     * NullPointerException.
     */
    public PlainHwpxObject point;

    @Override
    public final ElementType getType() {
        return ElementType.PointForControlPoints;
    }

    @Override
    public final void setAttribute(String name, String value) {
        name.getClass();
        switch (name) {
            case "x": {
                PlainHwpxObject point = this.point;
                MathUtils.parseCoordinate(value);
                point.getClass();
                return;
            }
            case "y": {
                PlainHwpxObject point = this.point;
                MathUtils.parseCoordinate(value);
                point.getClass();
                return;
            }
            case "type": {
                PlainHwpxObject point = this.point;
                MathUtils.parseNumber(value);
                point.getClass();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }
}
