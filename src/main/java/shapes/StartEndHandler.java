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
    public final void setAttribute(String str, String str2) {
        Extent extent;
        // A null attribute name throws NullPointerException here.
        str.getClass();
        if (!str.equals("end")) {
            if (str.equals("start")) {
                extent = this.startEnd;
                MathUtils.parseNumber(str2);
                // getClass() requires startEnd to be non-null.
                extent.getClass();
            }
        } else {
            extent = this.startEnd;
            MathUtils.parseNumber(str2);
            extent.getClass();
        }
    }
}
