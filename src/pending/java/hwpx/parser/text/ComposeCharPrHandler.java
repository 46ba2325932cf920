package hwpx.parser.text;

import hwpx.content.ContentNode;

import hwpx.handler.ElementHandler;
import hwpx.handler.ElementType;

import hwpx.style.CharPr;

public final class ComposeCharPrHandler extends ElementHandler {

    public CharPr charPr;

    @Override
    public final ElementType getElementType() {
        return ElementType.ComposeCharPr;
    }

    @Override
    public final ContentNode getSubHandler() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        name.getClass();
        if (name.equals("")) {
            this.charPr.getClass();
        }
    }
}
