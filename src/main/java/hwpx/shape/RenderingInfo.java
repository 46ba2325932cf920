package hwpx.shape;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import drawing.MatrixEntry;
import handler.ElementType;

import java.util.ArrayList;

/**
 * hp:renderingInfo of a shape component: its matrices in document order (translation first, then
 * a scale and a rotation matrix for each level of grouping).
 */
public class RenderingInfo extends HWPXObject {
    public final ArrayList<MatrixEntry> entries = new ArrayList<>();

    @Override
    public ElementType getType() {
        return ElementType.RenderingInfo;
    }

    @Override
    public RenderingInfo copy() {
        RenderingInfo copy = new RenderingInfo();
        for (MatrixEntry entry : entries) {
            MatrixEntry m = new MatrixEntry();
            m.m0 = entry.m0;
            m.m1 = entry.m1;
            m.m2 = entry.m2;
            m.m3 = entry.m3;
            m.m4 = entry.m4;
            m.m5 = entry.m5;
            copy.entries.add(m);
        }
        return copy;
    }
}
