package hwpx.memo;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpx.header.MemoPrObject;
import hwpx.model.ContentNode;
import hwpx.model.ContentParent;
import hwpx.reader.ElementHandler;
import hwpx.reader.ElementType;

import org.xml.sax.Attributes;

/**
 * Routes each "hh:memoPr" child to the MemoPr handler. Other tags are ignored, and the match is
 * exact, prefix included.
 */
public final class MemoPropertiesContext extends ElementHandler {

    public ContentParent child;

    @Override
    public final ElementType getType() {
        return ElementType.MemoProperties;
    }

    @Override
    public final void startChild(String str, Attributes attributes) {
        str.getClass();
        if (str.equals("hh:memoPr")) {
            MemoPrObject memoObject = (MemoPrObject) this.child.currentChild();
            ((MemoPrContext) reader.getHandler(ElementType.MemoPr)).memo = memoObject;
            // The MemoPr handler's memo is set before this call, so the element's attributes are
            // read into that object. startChild reuses the content's current child.
            reader.startElement(null, null, str, attributes);
        }
    }

    /**
     * Returns null for any other tag. Otherwise a fresh MemoPrObject is wired up the same way and
     * returned.
     */
    @Override
    public final HWPXObject createChild(String str, Attributes attributes) {
        str.getClass();
        if (!str.equals("hh:memoPr")) {
            return null;
        }
        MemoPrObject memoObject = new MemoPrObject();
        ((MemoPrContext) reader.getHandler(ElementType.MemoPr)).memo = memoObject;
        reader.startElement(null, null, str, attributes);
        return memoObject;
    }

    @Override
    public final ContentNode getNode() {
        return this.child;
    }
}
