package hwpx.parser.text;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import org.xml.sax.Attributes;

import hwpx.content.ContentElement;
import node.ContentNode;
import hwpx.content.NodeType;

import hwpx.point.PointList;

import handler.ElementHandler;
import handler.ElementType;

public final class PointListHandler extends ElementHandler {

    public ContentElement pointList;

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
            PointList pointList = new PointList(NodeType.hc_pt);
            applyAttributes(pointList, name, attributes);
            return pointList;
        }
        return null;
    }

    @Override
    public final void onStartElement(String name, Attributes attributes) {
        name.getClass();
        if (name.equals("")) {
            applyAttributes((PointList) this.pointList.getElement(), name, attributes);
        }
    }
}
