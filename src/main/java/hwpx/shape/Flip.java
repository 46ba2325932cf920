package hwpx.shape;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementType;

/** hp:flip of a shape component: mirrored horizontally and/or vertically. */
public class Flip extends HWPXObject {
    public boolean horizontal;
    public boolean vertical;

    @Override
    public ElementType getType() {
        return ElementType.Flip;
    }

    @Override
    public Flip copy() {
        Flip copy = new Flip();
        copy.horizontal = horizontal;
        copy.vertical = vertical;
        return copy;
    }
}
