/*
 * Maps each body element class to the NodeFactory that builds its render node. The map is filled
 * once in a static initializer and read by FlowNode with the element's exact class, so subclasses
 * do not match.
 */
package app.layout;

import chart.ChartModel;
import chart.SpanElement;
import escher.filter.EmptyRecord;
import java.util.HashMap;
import shape.ArcShape;
import shape.CurveShape;
import shape.EllipseShape;
import shape.GroupShape;
import shape.LineShape;
import shape.ObjectLinkLineShape;
import shape.OleShape;
import shape.PictureShape;
import shape.PolygonShape;
import shape.RectangleShape;
import shape.TextArtShape;
import shape.UnknownShape;

public abstract class NodeFactoryRegistry {
    public static final HashMap<Class<?>, NodeFactory> factoryByType;

    static {
        HashMap<Class<?>, NodeFactory> map = new HashMap<>();
        // The field is assigned before the entries are added; all puts finish inside the same
        // static initializer, before any other code can read the map.
        factoryByType = map;
        map.put(EmptyRecord.class, new NodeFactory(0));
        map.put(ChartModel.class, new NodeFactory(6));
        map.put(SpanElement.class, new NodeFactory(7));
        map.put(ArcShape.class, new NodeFactory(8));
        map.put(GroupShape.class, new NodeFactory(9));
        map.put(CurveShape.class, new NodeFactory(10));
        map.put(EllipseShape.class, new NodeFactory(11));
        // Kind 12 has no case of its own in NodeFactory and reaches its LineShape default.
        map.put(LineShape.class, new NodeFactory(12));
        // ObjectLinkLineShape, TextArtShape and UnknownShape all use kind 3, which returns no
        // node, so FlowNode adds nothing for them.
        map.put(ObjectLinkLineShape.class, new NodeFactory(3));
        map.put(OleShape.class, new NodeFactory(1));
        map.put(PictureShape.class, new NodeFactory(2));
        map.put(PolygonShape.class, new NodeFactory(4));
        map.put(RectangleShape.class, new NodeFactory(5));
        map.put(TextArtShape.class, new NodeFactory(3));
        map.put(UnknownShape.class, new NodeFactory(3));
    }
}
