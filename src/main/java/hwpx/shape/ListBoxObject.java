package hwpx.shape;

import doc.shape.FormObject;

/** An HWPX form control (hp:listBox); registered in render.factory.Registry, it is not drawn. */
public class ListBoxObject extends FormObject {
    @Override
    public ListBoxObject copy() {
        ListBoxObject copy = new ListBoxObject();
        copy.formCharPr = formCharPr != null ? formCharPr.copy() : null;
        copy.copyFrom(this);
        return copy;
    }
}
