package shapes;

import nodes.ContentNode;

import numbers.ValueParser;

import parsing.ElementHandler;
import parsing.HandlerType;

import values.Extent;

public final class StartEndHandler extends ElementHandler {
    public Extent startEnd;

    @Override
    public final HandlerType getType() {
        return HandlerType.StartAndEndFloat;
    }

    @Override
    public final ContentNode getChildHandler() {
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
                ValueParser.parseFloat(str2);
                // getClass() requires startEnd to be non-null.
                extent.getClass();
            }
        } else {
            extent = this.startEnd;
            ValueParser.parseFloat(str2);
            extent.getClass();
        }
    }
}
