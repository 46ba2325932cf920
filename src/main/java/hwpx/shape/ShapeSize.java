package hwpx.shape;

import com.ixronia.office.renderer.internal.common.HWPXObject;


/** A width and height in HWPUNIT (hp:curSz or hp:orgSz of a shape component). */
public class ShapeSize extends HWPXObject {
    public final ObjectType kind;
    public Long width;
    public Long height;

    public ShapeSize(ObjectType kind) {
        this.kind = kind;
    }

    @Override
    public ShapeSize copy() {
        ShapeSize copy = new ShapeSize(kind);
        copy.width = width;
        copy.height = height;
        return copy;
    }
}
