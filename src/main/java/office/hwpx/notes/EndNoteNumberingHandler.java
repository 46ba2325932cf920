/*
 * Handles attributes of an endnote numbering element, applying them to a BorderProperty that
 * EndNotePrHandler assigns before forwarding the start event. "type" is matched case-insensitively
 * against CONTINUOUS and ON_SECTION, and "newNum" is parsed as an int. Every recognized attribute
 * ends with getClass() on the field, which throws NullPointerException when it is unset. Other
 * names are ignored.
 */
package office.hwpx.notes;

import app.sollalia.property.BorderProperty;

import util.MathUtils;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import render.latex.LayoutMetrics;

public final class EndNoteNumberingHandler extends ElementHandler {
    public BorderProperty endNoteNumbering;

    @Override
    public final ElementType getType() {
        return ElementType.EndNoteNumbering;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "type":
                BorderProperty borderProperty = this.endNoteNumbering;
                if (value != null) {
                    String toUpperCase = value.toUpperCase();
                    // Entries come from LayoutMetrics.values(2). Entry 1 keeps the CONTINUOUS
                    // default name and entry 2 maps to ON_SECTION, so "on_section" matches entry
                    // 2.
                    int[] iArr = LayoutMetrics.values(2);
                    int length = iArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 < length) {
                            int i3 = iArr[i2];
                            String enumName = "CONTINUOUS";
                            if (i3 != 1) {
                                if (i3 == 2) {
                                    enumName = "ON_SECTION";
                                } else {
                                    // Any entry other than 1 or 2 throws NullPointerException.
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
                borderProperty.getClass();
                return;
            case "newNum":
                BorderProperty borderProperty2 = this.endNoteNumbering;
                // MathUtils.parseInt handles the text, which may be null here because no null
                // guard comes first.
                MathUtils.parseInt(value);
                borderProperty2.getClass();
                return;
            default:
                return;
        }
    }

    /**
     * Returns null because the data belongs to the parent's ParagraphProperty.
     */
    @Override
    public final ContentNode getNode() {
        return null;
    }
}
