/*
 * Handles attributes of a footnote numbering element, applying them to a LineSpacingProperty that
 * FootNotePrHandler assigns before forwarding the start event. "type" is matched
 * case-insensitively against three names: CONTINUOUS, ON_SECTION and ON_PAGE. "newNum" is parsed
 * as an int. Each recognized attribute ends with getClass() on footNoteNumbering, which throws
 * NullPointerException if the parent did not set it. Other attribute names are ignored.
 */
package office.hwpx.notes;

import app.sollalia.property.LineSpacingProperty;

import util.MathUtils;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import render.latex.LayoutMetrics;

public final class FootNoteNumberingHandler extends ElementHandler {
    public LineSpacingProperty footNoteNumbering;

    @Override
    public final ElementType getType() {
        return ElementType.FootNoteNumbering;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "type":
                LineSpacingProperty lineSpacingProperty = this.footNoteNumbering;
                // A null value skips the lookup but still reaches the null check below.
                if (value != null) {
                    String toUpperCase = value.toUpperCase();
                    // Entries from LayoutMetrics.values(3) map 1 to CONTINUOUS, 2 to ON_SECTION
                    // and 3 to ON_PAGE. For example, "On_Page" upper-cases to ON_PAGE and matches
                    // entry 3.
                    int[] iArr = LayoutMetrics.values(3);
                    int length = iArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 < length) {
                            String enumName;
                            int i3 = iArr[i2];
                            switch (i3) {
                                    case 1:
                                        enumName = "CONTINUOUS";
                                        break;
                                    case 2:
                                        enumName = "ON_SECTION";
                                        break;
                                    case 3:
                                        enumName = "ON_PAGE";
                                        break;
                                    default:
                                        // An entry outside 1..3 throws NullPointerException.
                                        throw null;
                                }
                            if (enumName.equals(toUpperCase)) {
                                // Leaves the search loop at the first match. Execution then
                                // proceeds to the same getClass check as the no-match case.
                                break;
                            }
                            i2++;
                        } else {
                            break;
                        }
                    }
                }
                lineSpacingProperty.getClass();
                return;
            case "newNum":
                LineSpacingProperty lineSpacingProperty2 = this.footNoteNumbering;
                // The text is parsed with MathUtils.parseInt, with no null guard first.
                MathUtils.parseInt(value);
                lineSpacingProperty2.getClass();
                return;
            default:
                return;
        }
    }

    /**
     * Returns null because the values belong to the parent's CharacterProperty.
     */
    @Override
    public final ContentNode getNode() {
        return null;
    }
}
