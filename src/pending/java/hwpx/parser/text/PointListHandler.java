package hwpx.parser.text;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import org.xml.sax.Attributes;

import hwpx.content.ContentElement;
import hwpx.content.ContentNode;
import hwpx.content.NodeType;

import hwpx.point.PointList;

import hwpx.handler.ElementHandler;
import hwpx.handler.ElementType;

public final class PointListHandler extends ElementHandler {

    public ContentElement pointList;

    @Override
    public final ElementType getElementType() {
        return ElementType.PointList;
    }

    @Override
    public final ContentNode getSubHandler() {
        return this.pointList;
    }

    @Override
    public final HWPXObject createElement(String name, Attributes attributes) {
        name.getClass();
        if (name.equals("")) {
            PointList pointList = new PointList(NodeType.hc_pt);
            applyAttributes(pointList, name, attributes);
            return pointList;
        }
        return null;
    }

    @Override
    public final void startElement(String name, Attributes attributes) {
        name.getClass();
        if (name.equals("")) {
            applyAttributes((PointList) this.pointList.getElement(), name, attributes);
        }
    }
}
