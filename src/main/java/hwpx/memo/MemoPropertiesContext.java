/*
 * Parses an hh:memoProperties element by handing each hh:memoPr child to the MemoPr handler. Both
 * entry points create a MemoPrObject, assign it to that handler's memo and then start the element,
 * so the handler's attribute calls land on the new object. Other child names are ignored.
 */
package hwpx.memo;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpx.header.MemoPrObject;
import node.ContentNode;
import nodes.NodeDescriptor;
import handler.ElementHandler;
import handler.ElementType;

import org.xml.sax.Attributes;

public final class MemoPropertiesContext extends ElementHandler {

    /**
     * Its create() supplies the MemoPrObject for each hh:memoPr in onStartElement, and it is
     * returned as this handler's node.
     */
    public NodeDescriptor child;

    @Override
    public final ElementType getType() {
        return ElementType.MemoProperties;
    }

    @Override
    public final void onStartElement(String str, Attributes attributes) {
        str.getClass();
        if (str.equals("hh:memoPr")) {
            MemoPrObject memoObject = (MemoPrObject) this.child.create();
            ((MemoPrContext) parser.getHandler(ElementType.MemoPr)).memo = memoObject;
            // The MemoPr handler's memo is set before this call, so the element's attributes are
            // read into that object, which is appended to child.
            parser.startElement(null, null, str, attributes);
        }
    }

    @Override
    public final HWPXObject createChild(String str, Attributes attributes) {
        str.getClass();
        // Any other child name returns null without creating an object.
        if (!str.equals("hh:memoPr")) {
            return null;
        }
        // Unlike onStartElement, this object is built directly and returned to the caller instead
        // of being made by child.
        MemoPrObject memoObject = new MemoPrObject();
        ((MemoPrContext) parser.getHandler(ElementType.MemoPr)).memo = memoObject;
        parser.startElement(null, null, str, attributes);
        return memoObject;
    }

    @Override
    public final ContentNode getNode() {
        return this.child;
    }
}
