package hwpx.parser.drawing;

import hwpx.shape.RenderingInfo;
import drawing.MatrixEntry;
import handler.ElementHandler;
import handler.ElementType;
import node.ContentNode;
import util.MathUtils;

import org.xml.sax.Attributes;

/**
 * Reads the matrices of hp:renderingInfo (hc:transMatrix, hc:scaMatrix, hc:rotMatrix, each with
 * e1 to e6) into target, in document order. The shape's handler sets target first.
 */
public final class RenderingInfoHandler extends ElementHandler {
    public RenderingInfo target;

    @Override
    public final ElementType getType() {
        return ElementType.RenderingInfo;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void onStartElement(String name, Attributes attributes) {
        switch (name) {
            case "hc:transMatrix":
            case "hc:scaMatrix":
            case "hc:rotMatrix":
                MatrixEntry m = new MatrixEntry();
                m.m0 = MathUtils.parseNumber(attributes.getValue("e1"));
                m.m1 = MathUtils.parseNumber(attributes.getValue("e2"));
                m.m2 = MathUtils.parseNumber(attributes.getValue("e3"));
                m.m3 = MathUtils.parseNumber(attributes.getValue("e4"));
                m.m4 = MathUtils.parseNumber(attributes.getValue("e5"));
                m.m5 = MathUtils.parseNumber(attributes.getValue("e6"));
                target.entries.add(m);
                break;
            default:
                break;
        }
    }
}
