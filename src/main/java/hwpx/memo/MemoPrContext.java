/*
 * Handles the attributes of an hh:memoPr element for the MemoPrObject in memo, which
 * MemoPropertiesContext sets before the element starts. Each known attribute name is matched in a
 * switch, and some values are parsed or looked up against LayoutMetrics codes. Every known case
 * dereferences memo, so memo must be non-null, and unknown names are ignored.
 */
package hwpx.memo;

import hwpx.header.MemoPrObject;
import node.ContentNode;
import handler.ElementHandler;
import handler.ElementType;

import util.MathUtils;
import render.latex.LayoutMetrics;

public final class MemoPrContext extends ElementHandler {

    /**
     * Set by MemoPropertiesContext before each hh:memoPr starts. A null memo makes any recognized
     * attribute throw NullPointerException.
     */
    public MemoPrObject memo;

    @Override
    public final ElementType getType() {
        return ElementType.MemoPr;
    }

    @Override
    public final void setAttribute(String name, String value) {
        // A null name fails here with NullPointerException, before the switch.
        name.getClass();
        switch (name) {
            case "lineColor":
                this.memo.getClass();
                return;
            case "lineWidth": {
                MemoPrObject memo = this.memo;
                // A null value becomes a null Byte, and unboxing it throws NullPointerException.
                // Byte.valueOf accepts only -128 to 127, so "200" throws NumberFormatException,
                // while "3" gives 3.
                byte lineWidth = value != null ? Byte.valueOf(value) : (Byte) null;
                // Looks up the line width among the known codes; the match is not kept.
                int[] ordinals = LayoutMetrics.values(16);
                int length = ordinals.length;
                int i = 0;
                // Stops at the first code whose ordinal, cast to byte, equals lineWidth, or runs
                // to the end when none does.
                while (i < length && (byte) LayoutMetrics.ordinal(ordinals[i]) != lineWidth) {
                    i++;
                }
                memo.getClass();
                return;
            }
            case "fillColor":
                this.memo.getClass();
                return;
            case "activeColor":
                this.memo.getClass();
                return;
            case "memoType": {
                MemoPrObject memo = this.memo;
                // A null memoType skips the lookup.
                if (value != null) {
                    // Upper-casing makes the comparison ignore case: "normal" matches NORMAL.
                    String upperValue = value.toUpperCase();
                    // Looks up the memo type by name; the match is not kept.
                    int[] ordinals = LayoutMetrics.values(4);
                    int length = ordinals.length;
                    for (int i = 0; i < length; i++) {
                        int ordinal = ordinals[i];
                        String typeName;
                        // Codes 1 to 4 map to NORMAL, USER_INSERT, USER_DELETE and USER_UPDATE;
                        // any other code throws NullPointerException through throw null.
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    if (ordinal != 4) {
                                        throw null;
                                    }
                                    typeName = "USER_UPDATE";
                                } else {
                                    typeName = "USER_DELETE";
                                }
                            } else {
                                typeName = "USER_INSERT";
                            }
                        } else {
                            typeName = "NORMAL";
                        }
                        // Ends the scan at the first name equal to the upper-cased value.
                        if (typeName.equals(upperValue)) {
                            break;
                        }
                    }
                }
                memo.getClass();
                return;
            }
            case "id":
                this.memo.getClass();
                return;
            case "width": {
                MemoPrObject memo = this.memo;
                MathUtils.parseNumber(value);
                memo.getClass();
                return;
            }
            case "lineType": {
                MemoPrObject memo = this.memo;
                MathUtils.parseLineType(value);
                memo.getClass();
                return;
            }
            // Unrecognized attribute names are ignored.
            default:
                return;
        }
    }

    @Override
    public final ContentNode getNode() {
        // This handler has no node of its own.
        return null;
    }
}
