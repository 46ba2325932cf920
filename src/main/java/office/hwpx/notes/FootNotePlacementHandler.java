/*
 * Handles attributes of a footnote placement element, applying them to an IndentProperty that
 * FootNotePrHandler assigns before forwarding the start event. "place" is matched
 * case-insensitively against EACH_COLUMN, MERGED_COLUMN and RIGHT_MOST_COLUMN, and "beneathText"
 * is parsed as a boolean. Each recognized attribute ends with getClass() on the field, which
 * throws NullPointerException when the field is unset. Unrecognized names have no effect.
 */
package office.hwpx.notes;

import app.sollalia.property.IndentProperty;

import util.MathUtils;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import render.latex.LayoutMetrics;

public final class FootNotePlacementHandler extends ElementHandler {
    public IndentProperty footNotePlacement;

    @Override
    public final ElementType getType() {
        return ElementType.FootNotePlacement;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "place":
                IndentProperty indentProperty = this.footNotePlacement;
                if (value != null) {
                    String toUpperCase = value.toUpperCase();
                    // Entries from LayoutMetrics.values(3) map 1 to EACH_COLUMN, 2 to
                    // MERGED_COLUMN and 3 to RIGHT_MOST_COLUMN. For example, "merged_column"
                    // matches entry 2.
                    int[] iArr = LayoutMetrics.values(3);
                    int length = iArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 < length) {
                            String enumName;
                            int i3 = iArr[i2];
                            switch (i3) {
                                    case 1:
                                        enumName = "EACH_COLUMN";
                                        break;
                                    case 2:
                                        enumName = "MERGED_COLUMN";
                                        break;
                                    case 3:
                                        enumName = "RIGHT_MOST_COLUMN";
                                        break;
                                    default:
                                        // An entry outside 1..3 throws NullPointerException.
                                        throw null;
                                }
                            if (enumName.equals(toUpperCase)) {
                                // The first matching entry ends the scan. A value that matches no
                                // name, such as "LEFT", runs through every entry and also falls
                                // through to the check below.
                                break;
                            }
                            i2++;
                        } else {
                            break;
                        }
                    }
                }
                indentProperty.getClass();
                return;
            case "beneathText":
                IndentProperty indentProperty2 = this.footNotePlacement;
                // The text is parsed with MathUtils.parseBoolean before the footNotePlacement null
                // check.
                MathUtils.parseBoolean(value);
                indentProperty2.getClass();
                return;
            default:
                return;
        }
    }

    /**
     * Returns null because this element's data is held by the parent's property node.
     */
    @Override
    public final ContentNode getNode() {
        return null;
    }
}
