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
    public final void setAttribute(String str, String str2) {
        switch (str) {
            case "place":
                IndentProperty indentProperty = this.footNotePlacement;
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
                                        str3 = "EACH_COLUMN";
                                        break;
                                    case 2:
                                        str3 = "MERGED_COLUMN";
                                        break;
                                    case 3:
                                        str3 = "RIGHT_MOST_COLUMN";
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
                indentProperty.getClass();
                return;
            case "beneathText":
                IndentProperty indentProperty2 = this.footNotePlacement;
                MathUtils.parseBoolean(str2);
                indentProperty2.getClass();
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
