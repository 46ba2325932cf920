/*
 * Element handler for ComposeCharPr with no content node; setAttribute throws NullPointerException
 * for a null name, and for an unset charPr when given the one name it recognizes.
 */
package hwpx.parser.text;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import lordenia.PlainHwpxObject;

public final class ComposeCharPrHandler extends ElementHandler {

    public PlainHwpxObject charPr;

    @Override
    public final ElementType getType() {
        return ElementType.ComposeCharPr;
    }

    @Override
    public final ContentNode getNode() {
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
