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
    public final void setAttribute(String str, String str2) {
        switch (str) {
            case "type":
                BorderProperty borderProperty = this.endNoteNumbering;
                if (str2 != null) {
                    String toUpperCase = str2.toUpperCase();
                    int[] iArr = LayoutMetrics.values(2);
                    int length = iArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 < length) {
                            int i3 = iArr[i2];
                            String str3 = "CONTINUOUS";
                            if (i3 != 1) {
                                if (i3 == 2) {
                                    str3 = "ON_SECTION";
                                } else {
                                    throw null;
                                }
                            }
                            if (str3.equals(toUpperCase)) {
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
                MathUtils.parseInt(str2);
                borderProperty2.getClass();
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
