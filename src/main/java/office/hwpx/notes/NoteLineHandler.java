/*
 * Handles attributes of a note separator line element, applying them to a TabProperty that
 * EndNotePrHandler or FootNotePrHandler assigns when hp:noteLine starts. Type, length and width
 * each go through their own MathUtils parser. Every recognized attribute ends with getClass() on
 * noteLine, which throws NullPointerException if the parent has not set it. Unknown attribute
 * names are ignored.
 */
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
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "type":
                TabProperty tabProperty = this.noteLine;
                // Line type text is handled by MathUtils.parseLineType, and width below by
                // parseLineWidth.
                MathUtils.parseLineType(value);
                tabProperty.getClass();
                return;
            case "length":
                TabProperty tabProperty2 = this.noteLine;
                MathUtils.parseInt(value);
                tabProperty2.getClass();
                return;
            case "color":
                // The color attribute gets no parsing, only the null check on noteLine.
                this.noteLine.getClass();
                return;
            case "width":
                TabProperty tabProperty3 = this.noteLine;
                MathUtils.parseLineWidth(value);
                tabProperty3.getClass();
                return;
            default:
                return;
        }
    }

    /**
     * Returns null because the line settings belong to the parent's property object.
     */
    @Override
    public final ContentNode getNode() {
        return null;
    }
}
