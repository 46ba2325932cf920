/*
 * Handles attributes of an endnote placement element, applying them to a ShadeProperty that
 * EndNotePrHandler assigns before forwarding the start event. "place" is matched
 * case-insensitively against END_OF_DOCUMENT and END_OF_SECTION, and "beneathText" is parsed as a
 * boolean. Each recognized attribute then calls getClass() on the field, which throws
 * NullPointerException if it was not set. Other names are ignored.
 */
package office.hwpx.notes;

import app.sollalia.property.ShadeProperty;

import util.MathUtils;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import render.latex.LayoutMetrics;

public final class EndNotePlacementHandler extends ElementHandler {
    public ShadeProperty endNotePlacement;

    @Override
    public final ElementType getType() {
        return ElementType.EndNotePlacement;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "place":
                ShadeProperty shadeProperty = this.endNotePlacement;
                if (value != null) {
                    String toUpperCase = value.toUpperCase();
                    // Entry 1 keeps the END_OF_DOCUMENT default name and entry 2 becomes
                    // END_OF_SECTION. For example, "end_of_section" upper-cases to match entry 2.
                    int[] iArr = LayoutMetrics.values(2);
                    int length = iArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 < length) {
                            int i3 = iArr[i2];
                            String enumName = "END_OF_DOCUMENT";
                            if (i3 != 1) {
                                if (i3 == 2) {
                                    enumName = "END_OF_SECTION";
                                } else {
                                    // An entry outside 1..2 throws NullPointerException.
                                    throw null;
                                }
                            }
                            if (enumName.equals(toUpperCase)) {
                                break;
                            } else {
                                i2++;
                            }
                        } else {
                            break;
                        }
                    }
                }
                shadeProperty.getClass();
                return;
            case "beneathText":
                ShadeProperty shadeProperty2 = this.endNotePlacement;
                // The text goes through MathUtils.parseBoolean before the null check on
                // endNotePlacement.
                MathUtils.parseBoolean(value);
                shadeProperty2.getClass();
                return;
            default:
                return;
        }
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }
}
