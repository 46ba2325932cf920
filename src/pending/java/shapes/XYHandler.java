package shapes;

import nodes.ContentNode;

import numbers.ValueParser;

import parsing.ElementHandler;
import parsing.HandlerType;

import values.XY;

public final class XYHandler extends ElementHandler {
    public XY position;

    @Override
    public final HandlerType getType() {
        return HandlerType.XAndY;
    }

    @Override
    public final ContentNode getChildHandler() {
        return null;
    }

    @Override
    public final void setAttribute(String str, String str2) {
        XY xy;
        // A null attribute name throws NullPointerException here.
        str.getClass();
        if (!str.equals("x")) {
            if (str.equals("y")) {
                xy = this.position;
                ValueParser.parseInt(str2);
                // getClass() requires position to be non-null.
                xy.getClass();
            }
        } else {
            xy = this.position;
            ValueParser.parseInt(str2);
            xy.getClass();
        }
    }
}
