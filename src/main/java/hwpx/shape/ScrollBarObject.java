package hwpx.shape;

import doc.shape.FormObject;

/** An HWPX form control (hp:scrollBar); registered in render.factory.Registry, it is not drawn. */
public class ScrollBarObject extends FormObject {
    @Override
    public ScrollBarObject copy() {
        ScrollBarObject copy = new ScrollBarObject();
        copy.formCharPr = formCharPr != null ? formCharPr.copy() : null;
        copy.copyFrom(this);
        return copy;
    }
}
