package hwpx.shape;

import hwpx.inset.Margins;

import java.util.ArrayList;

import document.model.AbstractCopyableNode;

/** An HWPX curve (hp:curve): its segments (hp:seg x1, y1, x2, y2) in order. */
public class CurveObject extends AbstractCopyableNode {
    public final ArrayList<Margins> segments = new ArrayList<>();

    @Override
    public CurveObject copy() {
        CurveObject copy = new CurveObject();
        for (Margins segment : segments) {
            copy.segments.add((Margins) segment.copy());
        }
        copy.copyShapeFrom(this);
        return copy;
    }
}
