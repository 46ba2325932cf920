package hwpx.shape;

import doc.shape.FormObject;

/** An HWPX form control (hp:edit); registered in render.factory.Registry, it is not drawn. */
public class EditObject extends FormObject {
    @Override
    public EditObject copy() {
        EditObject copy = new EditObject();
        copy.formCharPr = formCharPr != null ? formCharPr.copy() : null;
        copy.copyFrom(this);
        return copy;
    }
}
