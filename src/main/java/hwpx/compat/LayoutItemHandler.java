/*
 * Receives a descriptor from LayoutCompatibilityHandler and, for each child element, gives a
 * CompatibilityItem to the item handler before dispatching the start event to it again.
 */
package hwpx.compat;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.Objects;

import org.xml.sax.Attributes;

import header.CompatibilityItem;

import node.ContentNode;
import nodes.NodeDescriptor;

import handler.ElementHandler;
import handler.ElementType;

public final class LayoutItemHandler extends ElementHandler {
    public NodeDescriptor layout;

    @Override
    public final ElementType getType() {
        return ElementType.LayoutCompatibility;
    }

    @Override
    public final void onStartElement(String str, Attributes attributes) {
        // Needs layout to have been set by LayoutCompatibilityHandler first. The cast matches the
        // CompatibilityItem class the descriptor was built with.
        CompatibilityItem create = (CompatibilityItem) this.layout.create();
        LayoutCompatibilityItemHandler layoutCompatibilityItemHandler = (LayoutCompatibilityItemHandler) parser.getHandler(ElementType.LayoutCompatibilityItem);
        Objects.requireNonNull(create);
        layoutCompatibilityItemHandler.item = create;
        parser.startElement(null, null, str, attributes);
    }

    @Override
    public final HWPXObject createChild(String str, Attributes attributes) {
        // Builds the item directly instead of through the descriptor, so this method never reads
        // layout.
        CompatibilityItem compatibilityItem = new CompatibilityItem();
        ((LayoutCompatibilityItemHandler) parser.getHandler(ElementType.LayoutCompatibilityItem)).item = compatibilityItem;
        parser.startElement(null, null, str, attributes);
        return compatibilityItem;
    }

    @Override
    public final ContentNode getNode() {
        return this.layout;
    }
}
