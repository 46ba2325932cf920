package hwpx.shapes;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import lordenia.PlainHwpxObject;
import hwpx.model.ContentNode;
import hwpx.model.ContentParent;
import hwpx.reader.ElementHandler;
import hwpx.reader.ElementType;

import org.xml.sax.Attributes;

/**
 * Handles a ControlPoints container. Only "hp:point" children are handled, and the match is exact,
 * prefix included.
 */
public final class ControlPointsContext extends ElementHandler {

    public ContentParent controlPoints;

    @Override
    public final ElementType getType() {
        return ElementType.ControlPoints;
    }

    @Override
    public final void startChild(String str, Attributes attributes) {
        str.getClass();
        if (str.equals("hp:point")) {
            PlainHwpxObject plainHwpxObject = (PlainHwpxObject) this.controlPoints.currentChild();
            ((PointForControlPointsContext) reader.getHandler(ElementType.PointForControlPoints)).point = plainHwpxObject;
            // The point handler's target is set before this call, so the element started here is
            // read into that point. startChild reuses the container's current child.
            reader.startElement(null, null, str, attributes);
        }
    }

    /**
     * Returns null for any other tag and leaves the point handler untouched. Otherwise a fresh
     * point is wired up the same way and returned.
     */
    @Override
    public final HWPXObject createChild(String str, Attributes attributes) {
        str.getClass();
        if (!str.equals("hp:point")) {
            return null;
        }
        PlainHwpxObject plainHwpxObject = new PlainHwpxObject();
        ((PointForControlPointsContext) reader.getHandler(ElementType.PointForControlPoints)).point = plainHwpxObject;
        reader.startElement(null, null, str, attributes);
        return plainHwpxObject;
    }

    @Override
    public final ContentNode getNode() {
        return this.controlPoints;
    }
}
