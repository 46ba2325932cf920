/*
 * Holds the CompatibilityItem that LayoutItemHandler sets and, at the element's end, only checks
 * that it was set. It contributes no node of its own.
 */
package hwpx.compat;

import java.util.Objects;

import header.CompatibilityItem;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

public final class LayoutCompatibilityItemHandler extends ElementHandler {
    public CompatibilityItem item;

    @Override
    public final ElementType getType() {
        return ElementType.LayoutCompatibilityItem;
    }

    @Override
    public final void endElement(String str) {
        Objects.requireNonNull(this.item);
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }
}
