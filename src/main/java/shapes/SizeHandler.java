/*
 * Copies width and height attributes into the held SizeValue through MathUtils.parseInt and
 * ignores other names. The size field must be non-null before setAttribute is called.
 */
package shapes;

import node.ContentNode;

import util.MathUtils;

import handler.ElementHandler;
import handler.ElementType;

import values.SizeValue;

public final class SizeHandler extends ElementHandler {
    public SizeValue size;

    @Override
    public final ElementType getType() {
        return ElementType.WidthAndHeight;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        // A null name throws NullPointerException before either comparison runs.
        name.getClass();
        if (!name.equals("height")) {
            if (name.equals("width")) {
                this.size.width = MathUtils.parseInt(value);
            }
        } else {
            this.size.height = MathUtils.parseInt(value);
        }
    }
}
