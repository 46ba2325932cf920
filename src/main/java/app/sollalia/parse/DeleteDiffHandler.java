/*
 * Handles a delete diff element whose target node the file-part, insert or update diff handler
 * assigns before forwarding the element here. getNode gives null, and the path attribute only
 * checks the target for null. A nested element is forwarded to the parser, and the target's child
 * is then set to null.
 */
package app.sollalia.parse;

import handler.ElementHandler;
import handler.ElementType;

import node.ContentNode;
import app.model.node.SingleChildNode;

import org.xml.sax.Attributes;

public final class DeleteDiffHandler extends ElementHandler {

    public SingleChildNode deleteTarget;

    @Override
    public final ElementType getType() {
        return ElementType.DeleteDiff;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String key, String value) {
        switch (key) {
            case "path":
                deleteTarget.getClass();
                break;
        }
    }

    @Override
    public final void onStartElement(String name, Attributes attributes) {
        super.parser.getHandler(ElementType.UnknownElement);
        super.parser.startElement(null, null, name, attributes);

        deleteTarget.child = null;
    }
}
