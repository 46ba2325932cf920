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
    public final void setAttribute(String str, String str2) {
        switch (str) {
            case "type":
                LineSpacingProperty lineSpacingProperty = this.footNoteNumbering;
                if (str2 != null) {
                    String toUpperCase = str2.toUpperCase();
                    int[] iArr = LayoutMetrics.values(3);
                    int length = iArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 < length) {
                            String str3;
                            int i3 = iArr[i2];
                            switch (i3) {
                                    case 1:
                                        str3 = "CONTINUOUS";
                                        break;
                                    case 2:
                                        str3 = "ON_SECTION";
                                        break;
                                    case 3:
                                        str3 = "ON_PAGE";
                                        break;
                                    default:
                                        throw null;
                                }
                            if (str3.equals(toUpperCase)) {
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
                MathUtils.parseInt(str2);
                lineSpacingProperty2.getClass();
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
