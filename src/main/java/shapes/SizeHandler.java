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
    public final void setAttribute(String str, String str2) {
        // A null attribute name throws NullPointerException here.
        str.getClass();
        if (!str.equals("height")) {
            if (str.equals("width")) {
                this.size.width = MathUtils.parseInt(str2);
            }
        } else {
            this.size.height = MathUtils.parseInt(str2);
        }
    }
}
