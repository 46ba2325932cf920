/*
 * Handles attributes of a grid element, applying them to a Header2 set on the public grid field.
 * "wonggojiFormat" is parsed as a boolean, and "charGrid" and "lineGrid" are parsed as ints. Each
 * recognized attribute then calls getClass() on grid, which throws NullPointerException if grid is
 * unset. Other names are ignored.
 */
package office.hwpx.notes;

import document.element.Header2;

import util.MathUtils;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

public final class GridHandler extends ElementHandler {
    public Header2 grid;

    @Override
    public final ElementType getType() {
        return ElementType.Grid;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "wonggojiFormat":
                Header2 header2 = this.grid;
                // MathUtils.parseBoolean runs before the null check, so a parse failure would
                // surface before a missing grid does.
                MathUtils.parseBoolean(value);
                header2.getClass();
                return;
            case "charGrid":
                Header2 header22 = this.grid;
                MathUtils.parseInt(value);
                header22.getClass();
                return;
            case "lineGrid":
                Header2 header23 = this.grid;
                MathUtils.parseInt(value);
                header23.getClass();
                return;
            default:
                return;
        }
    }

    /**
     * Returns null because no node is produced for this element.
     */
    @Override
    public final ContentNode getNode() {
        return null;
    }
}
