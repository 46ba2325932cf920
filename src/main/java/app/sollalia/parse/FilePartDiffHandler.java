/*
 * Fills a file-part ListNode from its delete, insert and update child elements. For each one,
 * onStartElement creates the matching node, appends it to filePart.items, points the handler
 * registered for that element type at it and forwards the element to the parser; createChild does
 * the same but returns the node without appending it. Other element names are ignored or give
 * null. filePart must be set before these calls.
 */
package app.sollalia.parse;

import handler.ElementHandler;
import handler.ElementType;

import node.ContentNode;
import app.model.node.ContentList;
import app.model.node.ListNode;
import app.model.node.RunList;
import app.model.node.SingleChildNode;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import org.xml.sax.Attributes;

public final class FilePartDiffHandler extends ElementHandler {

    /**
     * Its items list takes three node types: SingleChildNode for delete, RunList for insert and
     * ContentList for update.
     */
    public ListNode filePart;

    @Override
    public final ElementType getType() {
        return ElementType.FilePartDiff;
    }

    @Override
    public final ContentNode getNode() {
        return filePart;
    }

    @Override
    public final void setAttribute(String key, String value) {
        switch (key) {
            case "href": {
                // getClass() works as a null check, throwing NullPointerException when filePart is
                // unset.
                filePart.getClass();
                break;
            }
        }
    }

    @Override
    public final void onStartElement(String name, Attributes attributes) {
        switch (name) {
            case "hhs:delete":

                ListNode child = filePart;

                child.getClass();

                SingleChildNode delete = new SingleChildNode();

                // The node joins filePart first, then becomes the delete handler's target, and
                // only then is the element forwarded, so it is forwarded with the delete handler
                // already pointing at this node.
                child.items.add(delete);

                ((DeleteDiffHandler) super.parser
                        .getHandler(ElementType.DeleteDiff))
                        .deleteTarget = delete;

                super.parser.startElement(null, null, name, attributes);

                break;
            case "hhs:insert":

                child = filePart;

                child.getClass();

                RunList insert = new RunList();

                // Same order as for delete: append, retarget the insert handler, forward.
                child.items.add(insert);

                ((InsertDiffHandler) super.parser
                        .getHandler(ElementType.InsertDiff))
                        .insertDiff = insert;

                super.parser.startElement(null, null, name, attributes);

                break;
            case "hhs:update":

                child = filePart;

                child.getClass();

                ContentList update = new ContentList();

                // Same order again, with the update handler as the target.
                child.items.add(update);

                ((UpdateDiffHandler) super.parser
                        .getHandler(ElementType.UpdateDiff))
                        .updateDiff = update;

                super.parser.startElement(null, null, name, attributes);

                break;
        }
    }

    @Override
    public final HWPXObject createChild(String name, Attributes attributes) {
        switch (name) {
            case "hhs:delete":

                // Unlike onStartElement, the new node is not added to filePart; the caller
                // receives it to place.
                SingleChildNode delete = new SingleChildNode();

                ListNode target = filePart;

                // Reading kind here fails with NullPointerException when filePart is unset.
                ElementType type = target.kind;

                ((DeleteDiffHandler) super.parser
                        .getHandler(ElementType.DeleteDiff))
                        .deleteTarget = delete;

                super.parser.startElement(null, null, name, attributes);

                return delete;
            case "hhs:insert":

                RunList insert = new RunList();

                target = filePart;

                type = target.kind;

                ((InsertDiffHandler) super.parser
                        .getHandler(ElementType.InsertDiff))
                        .insertDiff = insert;

                super.parser.startElement(null, null, name, attributes);

                return insert;
            case "hhs:update":

                ContentList update = new ContentList();

                target = filePart;

                type = target.kind;

                ((UpdateDiffHandler) super.parser
                        .getHandler(ElementType.UpdateDiff))
                        .updateDiff = update;

                super.parser.startElement(null, null, name, attributes);

                return update;
            // Names other than the three diff elements create nothing and forward nothing.
            default:
                return null;
        }
    }
}
