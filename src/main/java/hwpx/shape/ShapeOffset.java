package hwpx.shape;

import com.ixronia.office.renderer.internal.common.HWPXObject;


/** An x and y offset in HWPUNIT (hp:offset of a shape component). */
public class ShapeOffset extends HWPXObject {
    public final ObjectType kind;
    public long x;
    public long y;

    public ShapeOffset(ObjectType kind) {
        this.kind = kind;
    }

    @Override
    public ShapeOffset copy() {
        ShapeOffset copy = new ShapeOffset(kind);
        copy.x = x;
        copy.y = y;
        return copy;
    }
}
