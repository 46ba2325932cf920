/*
 * Element handler for curve segment attributes, writing parsed x1, x2, y1 and y2 into the left,
 * right, top and bottom of the curve Margins. getNode returns null, so it produces no content
 * node. The curve field must be set before setAttribute is called, since every handled name
 * dereferences it; other names are ignored.
 */
package hwpx.parser.text;

import util.MathUtils;

import hwpx.inset.Margins;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import render.latex.LayoutMetrics;

public final class CurveSegmentHandler extends ElementHandler {

    public Margins curve;

    @Override
    public final ElementType getType() {
        return ElementType.CurveSegment;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        name.getClass();
        int i = 0;
        switch (name) {
            case "x1":
                this.curve.left = MathUtils.parse(value);
                return;
            case "x2":
                this.curve.right = MathUtils.parse(value);
                return;
            case "y1":
                this.curve.top = MathUtils.parse(value);
                return;
            case "y2":
                this.curve.bottom = MathUtils.parse(value);
                return;
            case "type":
                Margins curve = this.curve;
                if (value != null) {
                    // The value is uppercased before the ordinal scan, so "curve" matches ordinal
                    // 2's CURVE and "line" matches ordinal 1's LINE; a null value skips the scan
                    // but still reaches the null check on curve.
                    String upperCase = value.toUpperCase();
                    int[] values = LayoutMetrics.values(2);
                    int length = values.length;
                    while (i < length) {
                        int ordinal = values[i];
                        String typeName = ordinal != 1 ? ordinal != 2 ? null : "CURVE" : "LINE";
                        if (typeName.equals(upperCase)) {
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                curve.getClass();
                return;
            default:
                return;
        }
    }
}
