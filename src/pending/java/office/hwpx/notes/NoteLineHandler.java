package office.hwpx.notes;

import app.sollalia.property.TabProperty;

import app.document.DocumentUtils;

import app.util.MathUtils;

import app.dots.LineWidthHelper;

import office.hwpx.model.ContentNode;

import office.hwpx.parser.ElementHandler;
import office.hwpx.parser.ElementType;

public final class NoteLineHandler extends ElementHandler {
    public TabProperty noteLine;

    @Override
    public final ElementType getElementType() {
        return ElementType.NoteLine;
    }

    @Override
    public final void onAttribute(String str, String str2) {
        switch (str) {
            case "type":
                TabProperty tabProperty = this.noteLine;
                DocumentUtils.parseLineType(str2);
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
                LineWidthHelper.parseWidth(str2);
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
