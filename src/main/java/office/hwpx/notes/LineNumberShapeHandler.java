/*
 * Handles attributes of a line-number shape element, applying them to a Footer set on the public
 * lineNumberShape field. "countBy", "startNumber" and "distance" are parsed as ints, while
 * "restartType" is matched against four digit codes. Each recognized attribute ends with
 * getClass() on lineNumberShape, which throws NullPointerException if the field was never
 * assigned. Unknown names are ignored.
 */
package office.hwpx.notes;

import document.element.Footer;

import util.MathUtils;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import render.latex.LayoutMetrics;

public final class LineNumberShapeHandler extends ElementHandler {
    public Footer lineNumberShape;

    @Override
    public final ElementType getType() {
        return ElementType.LineNumberShape;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "countBy":
                Footer footer = this.lineNumberShape;
                // Parsed by MathUtils.parseInt. The three numeric attributes share this exact
                // sequence.
                MathUtils.parseInt(value);
                footer.getClass();
                return;
            case "startNumber":
                Footer footer2 = this.lineNumberShape;
                MathUtils.parseInt(value);
                footer2.getClass();
                return;
            case "distance":
                Footer footer3 = this.lineNumberShape;
                MathUtils.parseInt(value);
                footer3.getClass();
                return;
            case "restartType":
                Footer footer4 = this.lineNumberShape;
                // A null restartType skips the lookup but still reaches the null check.
                if (value != null) {
                    // Entries from LayoutMetrics.values(4) map 1 to "0", 2 to "1", 3 to "2" and 4
                    // to "3". For example, "2" matches entry 3.
                    int[] iArr = LayoutMetrics.values(4);
                    int length = iArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 < length) {
                            String enumName;
                            int i3 = iArr[i2];
                            if (i3 == 1) {
                                enumName = "0";
                            } else if (i3 == 2) {
                                enumName = "1";
                            } else if (i3 == 3) {
                                enumName = "2";
                            } else if (i3 == 4) {
                                enumName = "3";
                            } else {
                                // An entry outside 1..4 throws NullPointerException.
                                throw null;
                            }
                            // The raw value is compared without upper-casing, unlike the other
                            // handlers, because the codes are digits. " 2" with a space matches
                            // nothing.
                            if (enumName.equals(value)) {
                                break;
                            }
                            i2++;
                        } else {
                            break;
                        }
                    }
                }
                footer4.getClass();
                return;
            default:
                return;
        }
    }

    /**
     * Returns null because this element adds no node of its own.
     */
    @Override
    public final ContentNode getNode() {
        return null;
    }
}
