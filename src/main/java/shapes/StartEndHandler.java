/*
 * Handles an element with start and end attributes. For either name, the value is parsed with
 * MathUtils.parseNumber and the held Extent is dereferenced; other names are ignored.
 */
package shapes;

import node.ContentNode;

import util.MathUtils;

import handler.ElementHandler;
import handler.ElementType;

import values.Extent;

public final class StartEndHandler extends ElementHandler {
    public Extent startEnd;

    @Override
    public final ElementType getType() {
        return ElementType.StartAndEndFloat;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        Extent extent;
        name.getClass();
        if (!name.equals("end")) {
            if (name.equals("start")) {
                extent = this.startEnd;
                MathUtils.parseNumber(value);
                // A null startEnd throws NullPointerException here, after the value has already
                // been parsed.
                extent.getClass();
            }
        } else {
            extent = this.startEnd;
            MathUtils.parseNumber(value);
            extent.getClass();
        }
    }
}
