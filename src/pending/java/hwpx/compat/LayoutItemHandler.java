package hwpx.compat;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.Objects;

import org.xml.sax.Attributes;

import header.CompatibilityItem;

import nodes.ContentNode;
import nodes.NodeDescriptor;

import parsing.ElementHandler;
import parsing.ElementType;

/**
 * Makes one CompatibilityItem per element and passes it to the item handler. The result is the
 * descriptor itself.
 */
public final class LayoutItemHandler extends ElementHandler {
    public NodeDescriptor layout;

    @Override
    public final ElementType getType() {
        return null;
    }

    @Override
    public final void beginElement(String str, Attributes attributes) {
        // layout must be set before this call, otherwise it throws NullPointerException.
        CompatibilityItem create = (CompatibilityItem) this.layout.create();
        LayoutCompatibilityItemHandler layoutCompatibilityItemHandler = (LayoutCompatibilityItemHandler) context.handlerFor(ElementType.LayoutCompatibilityItem);
        Objects.requireNonNull(create);
        layoutCompatibilityItemHandler.item = create;
        context.startElement(null, null, str, attributes);
    }

    @Override
    public final HWPXObject createElement(String str, Attributes attributes) {
        // Builds the item directly instead of through the descriptor, so this path works even
        // while layout is unset.
        CompatibilityItem compatibilityItem = new CompatibilityItem();
        ((LayoutCompatibilityItemHandler) context.handlerFor(ElementType.LayoutCompatibilityItem)).item = compatibilityItem;
        context.startElement(null, null, str, attributes);
        return compatibilityItem;
    }

    @Override
    public final ContentNode getResult() {
        return this.layout;
    }
}
