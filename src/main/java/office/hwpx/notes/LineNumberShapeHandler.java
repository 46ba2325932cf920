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
    public final void setAttribute(String str, String str2) {
        switch (str) {
            case "countBy":
                Footer footer = this.lineNumberShape;
                MathUtils.parseInt(str2);
                footer.getClass();
                return;
            case "startNumber":
                Footer footer2 = this.lineNumberShape;
                MathUtils.parseInt(str2);
                footer2.getClass();
                return;
            case "distance":
                Footer footer3 = this.lineNumberShape;
                MathUtils.parseInt(str2);
                footer3.getClass();
                return;
            case "restartType":
                Footer footer4 = this.lineNumberShape;
                if (str2 != null) {
                    int[] iArr = LayoutMetrics.values(4);
                    int length = iArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 < length) {
                            String str3;
                            int i3 = iArr[i2];
                            if (i3 == 1) {
                                str3 = "0";
                            } else if (i3 == 2) {
                                str3 = "1";
                            } else if (i3 == 3) {
                                str3 = "2";
                            } else if (i3 == 4) {
                                str3 = "3";
                            } else {
                                throw null;
                            }
                            if (str3.equals(str2)) {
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

    @Override
    public final ContentNode getNode() {
        return null;
    }
}
