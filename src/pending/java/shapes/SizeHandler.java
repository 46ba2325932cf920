package shapes;

import nodes.ContentNode;

import numbers.ValueParser;

import parsing.ElementHandler;
import parsing.HandlerType;

import values.SizeValue;

public final class SizeHandler extends ElementHandler {
    public SizeValue size;

    @Override
    public final HandlerType getType() {
        return HandlerType.WidthAndHeight;
    }

    @Override
    public final ContentNode getChildHandler() {
        return null;
    }

    @Override
    public final void setAttribute(String str, String str2) {
        // A null attribute name throws NullPointerException here.
        str.getClass();
        if (!str.equals("height")) {
            if (str.equals("width")) {
                this.size.width = ValueParser.parseInt(str2);
            }
        } else {
            this.size.height = ValueParser.parseInt(str2);
        }
    }
}
