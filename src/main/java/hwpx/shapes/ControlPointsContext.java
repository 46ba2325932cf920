/*
 * Parses a control-points container by handing each hp:point child to the PointForControlPoints
 * handler. Both onStartElement and createChild make a PlainHwpxObject, assign it to that handler's
 * point and start the element, so its x, y and type attributes go to that point. Other child names
 * are ignored, and getNode returns the container.
 */
package hwpx.shapes;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import lordenia.PlainHwpxObject;
import node.ContentNode;
import nodes.NodeDescriptor;
import handler.ElementHandler;
import handler.ElementType;

import org.xml.sax.Attributes;

public final class ControlPointsContext extends ElementHandler {

    /**
     * Supplies new point objects in onStartElement and also serves as this handler's node.
     */
    public NodeDescriptor controlPoints;

    @Override
    public final ElementType getType() {
        return ElementType.ControlPoints;
    }

    @Override
    public final void onStartElement(String str, Attributes attributes) {
        str.getClass();
        if (str.equals("hp:point")) {
            PlainHwpxObject plainHwpxObject = (PlainHwpxObject) this.controlPoints.create();
            ((PointForControlPointsContext) parser.getHandler(ElementType.PointForControlPoints)).point = plainHwpxObject;
            // The point handler's target is set before this call, so the element started here is
            // read into that point. The point is a fresh child of the container.
            parser.startElement(null, null, str, attributes);
        }
    }

    @Override
    public final HWPXObject createChild(String str, Attributes attributes) {
        str.getClass();
        // Children other than hp:point yield null and create nothing.
        if (!str.equals("hp:point")) {
            return null;
        }
        // Built directly and returned, instead of coming from controlPoints.
        PlainHwpxObject plainHwpxObject = new PlainHwpxObject();
        ((PointForControlPointsContext) parser.getHandler(ElementType.PointForControlPoints)).point = plainHwpxObject;
        parser.startElement(null, null, str, attributes);
        return plainHwpxObject;
    }

    @Override
    public final ContentNode getNode() {
        return this.controlPoints;
    }
}
