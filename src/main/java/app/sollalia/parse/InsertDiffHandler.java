/*
 * Fills an insert diff RunList from nested insert, update and delete elements. onStartElement
 * creates the matching node, appends it to insertDiff.runs, points the handler registered for that
 * element type at it and forwards the element to the parser; createChild does the same without
 * appending and returns the node. insertDiff must be set first, since every branch checks it with
 * getClass().
 */
package app.sollalia.parse;

import handler.ElementHandler;
import handler.ElementType;

import node.ContentNode;
import app.model.node.ContentList;
import app.model.node.RunList;
import app.model.node.SingleChildNode;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import org.xml.sax.Attributes;

public final class InsertDiffHandler extends ElementHandler {

    /**
     * runs takes mixed node types: RunList for a nested insert, ContentList for update and
     * SingleChildNode for delete.
     */
    public RunList insertDiff;

    @Override
    public final ElementType getType() {
        return ElementType.InsertDiff;
    }

    @Override
    public final ContentNode getNode() {
        return insertDiff;
    }

    @Override
    public final void setAttribute(String key, String value) {
        switch (key) {
            case "path": {
                // Only a null check; throws NullPointerException when insertDiff is unset.
                insertDiff.getClass();
                break;
            }
        }
    }

    @Override
    public final void onStartElement(String name, Attributes attributes) {
        switch (name) {
            case "hhs:insert":

                RunList child = insertDiff;

                child.getClass();

                RunList insert = new RunList();

                // The append uses the outer node held in child; if the parser hands back this same
                // handler for InsertDiff, the assignment below makes the nested node its
                // insertDiff for later calls.
                child.runs.add(insert);

                ((InsertDiffHandler) super.parser
                        .getHandler(ElementType.InsertDiff))
                        .insertDiff = insert;

                super.parser.startElement(null, null, name, attributes);

                break;
            case "hhs:update":

                // Update and delete follow the same order: append to runs, retarget that type's
                // handler, forward.
                child = insertDiff;

                child.getClass();

                ContentList update = new ContentList();

                child.runs.add(update);

                ((UpdateDiffHandler) super.parser
                        .getHandler(ElementType.UpdateDiff))
                        .updateDiff = update;

                super.parser.startElement(null, null, name, attributes);

                break;
            case "hhs:delete":

                child = insertDiff;

                child.getClass();

                SingleChildNode delete = new SingleChildNode();

                child.runs.add(delete);

                ((DeleteDiffHandler) super.parser
                        .getHandler(ElementType.DeleteDiff))
                        .deleteTarget = delete;

                super.parser.startElement(null, null, name, attributes);

                break;
        }
    }

    @Override
    public final HWPXObject createChild(String name, Attributes attributes) {
        switch (name) {
            case "hhs:insert":

                // createChild leaves runs untouched; the caller places the returned node.
                RunList insert = new RunList();

                RunList target = insertDiff;

                // Null check only; with insertDiff unset this throws before any handler is
                // retargeted.
                target.getClass();

                ((InsertDiffHandler) super.parser
                        .getHandler(ElementType.InsertDiff))
                        .insertDiff = insert;

                super.parser.startElement(null, null, name, attributes);

                return insert;
            case "hhs:update":

                ContentList update = new ContentList();

                target = insertDiff;

                target.getClass();

                ((UpdateDiffHandler) super.parser
                        .getHandler(ElementType.UpdateDiff))
                        .updateDiff = update;

                super.parser.startElement(null, null, name, attributes);

                return update;
            case "hhs:delete":

                SingleChildNode delete = new SingleChildNode();

                target = insertDiff;

                target.getClass();

                ((DeleteDiffHandler) super.parser
                        .getHandler(ElementType.DeleteDiff))
                        .deleteTarget = delete;

                super.parser.startElement(null, null, name, attributes);

                return delete;
            // Any other element name creates nothing and forwards nothing.
            default:
                return null;
        }
    }
}
