/*
 * Accumulates an element's text into the content buffer of the held TextValue, and getNode returns
 * null.
 */
package shapes;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import values.TextValue;

public final class TextHandler extends ElementHandler {
    public TextValue text;

    @Override
    public final ElementType getType() {
        return ElementType.HasOnlyText;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void appendText(String str) {
        // Successive calls append in arrival order, so text delivered in several chunks is joined
        // without separators.
        this.text.content.append(str);
    }
}
