package hwpx.style;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementType;

/**
 * A pair of HWPUNIT values of a table cell record (hwpx.model.StyleRecord), tagged with the
 * element kind it was read from. copy and clone keep the kind and both values.
 */
public class ExtraValue extends HWPXObject {
    public final ElementType base;
    public Long first;
    public Long second;

    public ExtraValue(ElementType base) {
        this.base = base;
    }

    @Override
    public ElementType getType() {
        return base;
    }

    @Override
    public final ExtraValue copy() {
        ExtraValue copy = new ExtraValue(base);
        copy.first = first;
        copy.second = second;
        return copy;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
