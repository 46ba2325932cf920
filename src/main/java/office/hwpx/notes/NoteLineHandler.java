package office.hwpx.notes;

import app.sollalia.property.TabProperty;


import util.MathUtils;


import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

public final class NoteLineHandler extends ElementHandler {
    public TabProperty noteLine;

    @Override
    public final ElementType getType() {
        return ElementType.NoteLine;
    }

    @Override
    public final void setAttribute(String str, String str2) {
        switch (str) {
            case "type":
                TabProperty tabProperty = this.noteLine;
                MathUtils.parseLineType(str2);
                tabProperty.getClass();
                return;
            case "length":
                TabProperty tabProperty2 = this.noteLine;
                MathUtils.parseInt(str2);
                tabProperty2.getClass();
                return;
            case "color":
                this.noteLine.getClass();
                return;
            case "width":
                TabProperty tabProperty3 = this.noteLine;
                MathUtils.parseLineWidth(str2);
                tabProperty3.getClass();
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
