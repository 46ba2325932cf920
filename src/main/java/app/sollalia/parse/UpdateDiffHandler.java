/*
 * Fills an update diff ContentList from nested delete, insert and update elements, in the same way
 * as the other diff handlers. For each one, onStartElement creates the node, appends it to
 * updateDiff.contents, retargets the handler registered for that element type and forwards the
 * element to the parser; createChild retargets and forwards but hands the node back unappended.
 * Other names are ignored, and updateDiff must be set first.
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

public final class UpdateDiffHandler extends ElementHandler {

    /**
     * contents takes SingleChildNode for delete, RunList for insert and ContentList for update.
     */
    public ContentList updateDiff;

    @Override
    public final ElementType getType() {
        return ElementType.UpdateDiff;
    }

    @Override
    public final ContentNode getNode() {
        return updateDiff;
    }

    @Override
    public final void setAttribute(String key, String value) {
        // Both path and oldValue only check updateDiff for null, throwing NullPointerException
        // when it is unset.
        switch (key) {
            case "path": {
                updateDiff.getClass();
                break;
            }
            case "oldValue": {
                updateDiff.getClass();
                break;
            }
        }
    }

    @Override
    public final void onStartElement(String name, Attributes attributes) {
        switch (name) {
            case "hhs:delete":

                ContentList target = updateDiff;

                target.getClass();

                SingleChildNode delete = new SingleChildNode();

                // Appended before the delete handler is pointed at it and before forwarding, so
                // the element reaches the parser with its target already in place.
                target.contents.add(delete);

                ((DeleteDiffHandler) super.parser
                        .getHandler(ElementType.DeleteDiff))
                        .deleteTarget = delete;

                super.parser.startElement(null, null, name, attributes);

                break;
            case "hhs:insert":

                target = updateDiff;

                target.getClass();

                // Insert follows the same order: append, retarget, forward.
                RunList insert = new RunList();

                target.contents.add(insert);

                ((InsertDiffHandler) super.parser
                        .getHandler(ElementType.InsertDiff))
                        .insertDiff = insert;

                super.parser.startElement(null, null, name, attributes);

                break;
            case "hhs:update":

                target = updateDiff;

                target.getClass();

                ContentList update = new ContentList();

                // A nested update is appended to the outer list held in target; if the parser
                // returns this handler for UpdateDiff, the assignment below then moves updateDiff
                // to the nested node.
                target.contents.add(update);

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

                SingleChildNode delete = new SingleChildNode();

                ContentList target = updateDiff;

                // createChild never appends; this call only checks updateDiff for null before
                // retargeting.
                target.getClass();

                ((DeleteDiffHandler) super.parser
                        .getHandler(ElementType.DeleteDiff))
                        .deleteTarget = delete;

                super.parser.startElement(null, null, name, attributes);

                return delete;
            case "hhs:insert":

                RunList insert = new RunList();

                target = updateDiff;

                target.getClass();

                ((InsertDiffHandler) super.parser
                        .getHandler(ElementType.InsertDiff))
                        .insertDiff = insert;

                super.parser.startElement(null, null, name, attributes);

                return insert;
            case "hhs:update":

                ContentList update = new ContentList();

                target = updateDiff;

                target.getClass();

                ((UpdateDiffHandler) super.parser
                        .getHandler(ElementType.UpdateDiff))
                        .updateDiff = update;

                super.parser.startElement(null, null, name, attributes);

                return update;
            default:
                // Unknown names give null and forward nothing.
                return null;
        }
    }
}
