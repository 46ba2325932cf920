/*
 * Element handler that routes each point child to the Point handler registered with the shared
 * parser. createChild builds a detached PointList of type Point and returns it, while
 * onStartElement fills the one returned by pointList.create(); both pass through applyAttributes,
 * and getNode exposes the pointList descriptor.
 */
package hwpx.parser.text;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import org.xml.sax.Attributes;

import nodes.NodeDescriptor;
import node.ContentNode;
import shapes.PointHandler;

import hwpx.point.PointList;

import handler.ElementHandler;
import handler.ElementType;

public final class PointListHandler extends ElementHandler {

    public NodeDescriptor pointList;

    @Override
    public final ElementType getType() {
        return ElementType.PointList;
    }

    @Override
    public final ContentNode getNode() {
        return this.pointList;
    }

    @Override
    public final HWPXObject createChild(String name, Attributes attributes) {
        name.getClass();
        if (name.equals("")) {
            PointList pointList = new PointList(ElementType.Point);
            applyAttributes(pointList, name, attributes);
            return pointList;
        }
        return null;
    }

    @Override
    public final void onStartElement(String name, Attributes attributes) {
        name.getClass();
        if (name.equals("")) {
            applyAttributes((PointList) this.pointList.create(), name, attributes);
        }
    }

    /** Reads the point element's x and y into the point through the point handler. */
    private void applyAttributes(PointList pointList, String name, Attributes attributes) {
        ((PointHandler) parser.getHandler(ElementType.Point)).point = pointList.point;
        // The Point handler's point is assigned before the element is dispatched again, so its
        // attributes are written into this list's point and not into one left from an earlier
        // element.
        parser.startElement(null, null, name, attributes);
    }
}
